/*
 * Base class for ListView adapters that also handle view clicks and hold one item click listener,
 * which receives the video data, a bitmap and the position.
 */
package com.app.live.activity.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;

import com.app.live.activity.VideoDataInfo;

public abstract class AbsVideoListAdapter extends BaseAdapter implements View.OnClickListener {
    public interface VideoItemClickListener {
        void onItemClick(VideoDataInfo videoDataInfo, Bitmap bitmap, int videoPosition);
    }

    public VideoItemClickListener listener;

    public void setListener(VideoItemClickListener listener) {
        this.listener = listener;
    }
}
