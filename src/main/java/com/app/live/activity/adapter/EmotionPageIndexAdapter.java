/*
 * Draws the page indicator dots for a paged emotion panel. buildPages turns a list size and a page
 * size into one ToggleState per page, with the first switched on. selectPage then moves the on
 * state to one index and redraws. Each dot shows the selected or normal drawable according to its
 * state. No dots are created when everything fits on one page.
 */
package com.app.live.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

import app.live.request.ToggleState;

import java.util.ArrayList;
import java.util.List;

public class EmotionPageIndexAdapter extends
        RecyclerView.Adapter<EmotionPageIndexAdapter.IndicatorViewHolder> {
    public List<ToggleState> pages = new ArrayList<>();

    @Override
    public int getItemCount() {
        return pages == null ? 0 : pages.size();
    }

    /**
     * pageCount is the number of items per page and must not be zero, or the division throws.
     * Example: listSize 25 with pageCount 8 gives 3 + 1 = 4 dots, while listSize 8 gives 1 page
     * and adds nothing. New states are appended after any existing ones, and no notify is called.
     */
    public void buildPages(int pageCount, int listSize) {
        // number of pages, rounded up
        int pages = (listSize / pageCount) + (listSize % pageCount == 0 ? 0 : 1);
        if (pages <= 1) {
            return;
        }
        for (int i = 0; i < pages; i++) {
            ToggleState state = new ToggleState();
            state.enabled = false;
            this.pages.add(state);
        }
        // Only the first page starts selected, so the first dot is drawn as current.
        if (!CommonsSDK.isCollectionEmpty(this.pages)) {
            this.pages.get(0).enabled = true;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, final int position) {
        final ToggleState state = pages.get(position);
        if (state.enabled) {
            holder.getIndicator().setImageResource(R.drawable.audio_emotion_indicator_selected);
        } else {
            holder.getIndicator().setImageResource(R.drawable.audio_emotion_indicator_normal);
        }
    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .recycler_item_emotion_indicator, parent, false);
        return new IndicatorViewHolder(view);
    }

    public static class IndicatorViewHolder extends RecyclerView.ViewHolder {
        public ImageView indicator;

        public IndicatorViewHolder(View itemView) {
            super(itemView);
            indicator = (ImageView) itemView.findViewById(R.id.iv_indicator);
        }

        public ImageView getIndicator() {
            return indicator;
        }
    }

    /**
     * selectedIndex must lie within 0 to size - 1; every dot is cleared before the index is read,
     * so exactly one stays on.
     */
    public void selectPage(int selectedIndex) {
        if (CommonsSDK.isCollectionEmpty(pages)) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).enabled = false;
        }
        pages.get(selectedIndex).enabled = true;
        // A full redraw is used because both the old and the new dot change.
        notifyDataSetChanged();
    }
}
