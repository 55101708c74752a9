/*
 * Holds the gifts collected during a spin in a RecyclerView, appending them one at a time and
 * scaling the newest one in. onCreateViewHolder inflates the item layout through DataBindingUtil,
 * which lets onBindViewHolder find the binding again from itemView. clear empties the list for the
 * next draw.
 */
package com.app.game.luckyturnplate.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;
import com.app.livesdk.R;
import com.app.livesdk.databinding.LuckyFentetraGiftItemBinding;

import java.util.ArrayList;
import java.util.List;

public class LuckyFentetraGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<LuckyFentetraGiftInfo> items = new ArrayList<>();

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addItem(LuckyFentetraGiftInfo item) {
        items.add(item);
        // After the add, getItemCount() - 1 is the new item's index.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Grows the view from zero to full size on both axes together over 400 ms.
     */
    public final void animateIn(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f);
        animatorX.setDuration(400);
        animatorY.setDuration(400);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LuckyFentetraGiftItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        // A null binding means the row was not inflated by onCreateViewHolder, so it is left
        // unbound.
        if(binding != null) {
            binding.setGift(items.get(position));
            // Only the last row animates, so rebinding that row, for example after a scroll,
            // replays the scale-in.
            if(position == getItemCount() - 1) {
                animateIn(binding.getRoot());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LuckyFentetraGiftItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.lucky_fentetra_gift_item, parent, false);
        return new GiftViewHolder(binding.getRoot());
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder {

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
