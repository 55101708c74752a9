package com.app.user.social.listener;

import android.graphics.Bitmap;

import com.app.live.activity.VideoDataInfo;

/**
 * Receives the tapped PK video, its bitmap and its index in the list.
 */
public interface PKVideoClickListener {
    /**
     * pk视频点击事件
     * @param videoDataInfo pk对象
     * @param bitmap 位图
     * @param index 当前pk对应的索引
     */
    void onVideoClicked(VideoDataInfo videoDataInfo, Bitmap bitmap, int index);
}
