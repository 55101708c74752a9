/*
 * Wraps a single VideoDataInfo, set at construction and read back through getVideoInfo.
 */
package com.app.user.shop;

import com.app.live.activity.VideoDataInfo;

public class TGBundle {

    public VideoDataInfo mVideoInfo;

    public TGBundle(VideoDataInfo video) {
        mVideoInfo = video;
    }

    public VideoDataInfo getVideoInfo() {
        return mVideoInfo;
    }
}
