/*
 * Base adapter for video lists that holds an item-click listener and a page-show listener. The
 * page-show listener defaults to an AdapterPageShowListener built around this adapter and can be
 * replaced through setPageShowListener.
 */
package com.cmcm.cmlive.activity.adapter;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.kit.core.activity.adapter.AdapterPageShowListener;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.view.card.PageShowListener;

public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PageShowListener pageShowListener = new AdapterPageShowListener(this);
    public VideoAdapterListener mListener;

    public void setVideoAdapterListener(VideoAdapterListener listener) {
        mListener = listener;
    }

    public void setPageShowListener(PageShowListener listener) {
        pageShowListener = listener;
    }

    public interface VideoAdapterListener {
        void onVideoItemClick(VideoDataInfo data, Bitmap bitmap, int position);
    }
}
