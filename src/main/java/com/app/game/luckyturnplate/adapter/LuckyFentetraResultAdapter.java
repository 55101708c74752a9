/*
 * Shows draw results in one of two row layouts, chosen by how many results there are.
 * getItemViewType returns 1 when the list holds exactly one gift and 2 otherwise, so every row in
 * the list shares a type. onCreateViewHolder inflates the matching layout through DataBindingUtil,
 * and onBindViewHolder sets the gift on the binding of that type.
 */
package com.app.game.luckyturnplate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;
import com.app.livesdk.R;
import com.app.livesdk.databinding.LuckyFentetraResultMutliGiftItemBinding;
import com.app.livesdk.databinding.LuckyFentetraResultSingleGiftItemBinding;

import java.util.List;

public class LuckyFentetraResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<LuckyFentetraGiftInfo> items;

    /**
     * The list is kept as passed, not copied; a null list shows no rows.
     */
    public LuckyFentetraResultAdapter(List<LuckyFentetraGiftInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the list size, not on position: a list of one gives type 1, and a
        // list of three gives type 2 for all three rows.
        return getItemCount() == 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LuckyFentetraGiftInfo gift = items.get(position);
        // Null entries are skipped and their row is not rebound.
        if(gift == null) {
            return;
        }
        // The type is recomputed here, so it matches the type used at inflation only while the
        // list size is unchanged.
        if(getItemViewType(position) == 1) {
            LuckyFentetraResultSingleGiftItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
            if(binding != null) {
                binding.setGift(gift);
            }
        } else {
            LuckyFentetraResultMutliGiftItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
            if(binding != null) {
                binding.setGift(gift);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 1) {
            LuckyFentetraResultSingleGiftItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.lucky_fentetra_result_single_gift_item, parent, false);
            return new SingleGiftViewHolder(binding.getRoot());
        } else {
            LuckyFentetraResultMutliGiftItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.lucky_fentetra_result_mutli_gift_item, parent, false);
            return new MultiGiftViewHolder(binding.getRoot());
        }
    }

    public static class SingleGiftViewHolder extends RecyclerView.ViewHolder {

        public SingleGiftViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class MultiGiftViewHolder extends RecyclerView.ViewHolder {

        public MultiGiftViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
