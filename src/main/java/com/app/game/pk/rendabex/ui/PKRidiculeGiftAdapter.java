/*
 * Lists gifts in a RecyclerView and keeps exactly one of them marked as selected by setting a flag
 * on the Gift objects themselves. The constructor marks the first gift selected and reports it, a
 * tap on an unselected gift moves the selection by id and reports it again, and getSelectedGift()
 * returns the first gift whose isDone() is true. Because the flags live on the objects, the
 * caller's list sees the same selection state.
 */
package com.app.game.pk.rendabex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import gift.model.Gift;
import app.net.callback.DensityUtil;

import java.util.ArrayList;

public class PKRidiculeGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Not copied, so selection flags written here show up in the list the caller passed in.
     */
    private ArrayList<Gift> gifts;
    private GiftSelectListener listener;

    public PKRidiculeGiftAdapter(Context context, ArrayList<Gift> gifts, GiftSelectListener listener) {
        this.context = context;
        this.gifts = gifts;
        this.listener = listener;
        // Runs inside the constructor, so the listener receives the first selection before the
        // constructor returns.
        initSelection();
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof GiftHolder)) {
            return;
        }
        final GiftHolder giftHolder = (GiftHolder) holder;
        // Guards against a position outside the list; null entries are skipped and their rows stay
        // unbound.
        if (gifts == null || gifts.isEmpty() || position < 0 || position >= gifts.size()) {
            return;
        }
        Gift gift = gifts.get(position);
        if (gift == null) {
            return;
        }
        bindGift(giftHolder, gift);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_pk_ridicule_gift, parent, false);
        return new GiftHolder(view);
    }

    private void bindGift(GiftHolder holder, final Gift gift) {
        holder.icon.displayImage(gift.getImgUrl(), 0);
        holder.goldText.setText(gift.getGold());
        holder.nameText.setText(gift.getName());
        // The selection background follows isDone(), which is the flag the rest of this adapter
        // reads as selected.
        holder.selectBackground.setSelected(gift.isDone());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click captures the Gift object rather than the position, so it stays correct
                // if rows move.
                selectGift(gift);
            }
        });
    }

    public Gift getSelectedGift() {
        if (gifts == null || gifts.isEmpty()) {
            return null;
        }
        // Returns the first selected gift in list order, or null if none is selected.
        for (int i = 0; i < gifts.size(); ++i) {
            Gift gift = gifts.get(i);
            if (gift != null) {
                if (gift.isDone()) {
                    return gift;
                }
            }
        }
        return null;
    }

    private void selectGift(Gift gift) {
        if (gift == null) {
            return;
        }
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        // Tapping the gift that is already selected does nothing and sends no callback.
        if (gift.isDone()) {
            return;
        }
        String id = gift.getId();
        for (int i = 0; i < gifts.size(); i++) {
            Gift item = gifts.get(i);
            if (item == null) {
                continue;
            }
            // Selection goes by id: every gift sharing the tapped id is marked selected and all
            // others are cleared; with duplicate ids, getSelectedGift() still reports only the
            // first of them.
            item.setSelected(TextUtils.equals(item.getId(), id));
        }
        if (listener != null) {
            listener.onSelectionChanged(getSelectedGift());
        }
        // Rebinds all rows, so the old and new selection backgrounds both redraw.
        notifyDataSetChanged();
    }

    // the first gift starts out selected
    private void initSelection() {
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            if (gift != null) {
                // Only index 0 is selected; if the first entry is null, no gift starts out
                // selected and the listener receives null.
                gift.setSelected(i == 0);
            }
        }
        if (listener != null) {
            listener.onSelectionChanged(getSelectedGift());
        }
    }

    public interface GiftSelectListener {
        void onSelectionChanged(Gift gift);
    }

    private static class GiftHolder extends RecyclerView.ViewHolder {
        private final FrescoImageWarpper icon;
        private final TextView goldText;
        private final TextView nameText;
        private final View selectBackground;

        public GiftHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.gift_icon);
            goldText = itemView.findViewById(R.id.gold_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            selectBackground = itemView.findViewById(R.id.select_bg);
            setItemSize(itemView);
        }

        /**
         * Fixes every row at full parent width and 114 dp high, whatever size the inflated layout
         * gives it.
         */
        private static void setItemSize(View itemView) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtil.dpToPx(114);
            itemView.setLayoutParams(params);
        }
    }
}
