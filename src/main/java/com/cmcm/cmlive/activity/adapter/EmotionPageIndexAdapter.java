/*
 * Keeps one indicator dot per page of emotions and draws the selected dot with a different
 * drawable. buildIndicators creates the dots from a page size and an item count and marks the
 * first one selected. selectIndicator moves the selection and rebinds every dot.
 */
package com.cmcm.cmlive.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.EmotionIndexModel;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for emotion indicators
 */
public class EmotionPageIndexAdapter extends RecyclerView.Adapter<EmotionPageIndexAdapter.IndicatorViewHolder> {
    public List<EmotionIndexModel> indexList = new ArrayList<>();

    /**
     * pageSize must be non-zero, because it is used as a divisor.
     */
    public void buildIndicators(int pageSize, int emotionQuantity) {
        // Rounds up. A pageSize of 8 with 20 emotions gives 20/8 = 2, plus 1 for the remainder of
        // 4, so 3 pages; 16 emotions gives exactly 2.
        int pageQuantity = emotionQuantity / pageSize + (emotionQuantity % pageSize == 0 ? 0 : 1);
        // With one page or none, no dots are added and the indicator row stays empty.
        if (pageQuantity <= 1) {
            return;
        }

        for (int i = 0; i < pageQuantity; ++i) {
            EmotionIndexModel indexModel = new EmotionIndexModel();
            indexModel.selected = false;

            // Dots are appended to indexList without clearing it first, and the adapter is not
            // notified here.
            indexList.add(indexModel);
        }

        if (!CommonsSDK.isEmpty(indexList)) {
            indexList.get(0).selected = true;
        }
    }

    @Override
    public int getItemCount() {
        if (indexList == null) {
            return 0;
        }
        return indexList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
        EmotionIndexModel model = indexList.get(position);
        if (model.selected) {
            IndicatorViewHolder.getIndicator(holder).setImageResource(R.drawable.audio_emotion_indicator_selected);
        } else {
            IndicatorViewHolder.getIndicator(holder).setImageResource(R.drawable.audio_emotion_indicator_normal);
        }
    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_emotion_indicator, parent, false);
        return new IndicatorViewHolder(view);
    }


    /**
     * position must be a valid index into indexList. Every dot is cleared first so that exactly
     * one ends up selected, and notifyDataSetChanged then rebinds them all.
     */
    public void selectIndicator(int position) {
        if (CommonsSDK.isEmpty(indexList)) {
            return;
        }

        for (EmotionIndexModel indexModel : indexList) {
            indexModel.selected = false;
        }


        indexList.get(position).selected = true;
        notifyDataSetChanged();
    }

    static class IndicatorViewHolder extends RecyclerView.ViewHolder {
        public ImageView indicator;

        public IndicatorViewHolder(View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.iv_indicator);
        }

        public static ImageView getIndicator(IndicatorViewHolder holder) {
            return holder.indicator;
        }
    }
}
