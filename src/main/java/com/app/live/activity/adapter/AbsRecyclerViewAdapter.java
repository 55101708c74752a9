/*
 * Base class for RecyclerView adapters that hold a video item click listener and a page-show
 * condition, which cards query. The default condition always answers true until
 * setPageShowListener replaces it. setBottomStatus does nothing here and is left for subclasses.
 */
package com.app.live.activity.adapter;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.VideoDataInfo;

import app.homepage.card.CardCondition;

public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface VideoItemListener {
        void onItemClick(@Nullable VideoDataInfo videoDataInfo, @Nullable Bitmap bitmap, int position);
    }

    public CardCondition mPageShowListener = new CardCondition() {
        @Override
        public boolean check() {
            return true;
        }
    };

    public void setPageShowListener(CardCondition listener){
        mPageShowListener = listener;
    }

    public VideoItemListener mListener;

    public void setVideoAdapterListener(VideoItemListener listener) {
        this.mListener = listener;
    }

    public void setBottomStatus(int status) {}
}
