/*
 * Wraps a single VideoDataInfo in a public field, which can be read directly or through its
 * getter.
 */
package com.cmcm.user.shop;

import com.cmcm.cmlive.activity.VideoDataInfo;

public class TGBundle {
    public VideoDataInfo videoDataInfo;

    public TGBundle(VideoDataInfo videoDataInfo) {
        this.videoDataInfo = videoDataInfo;
    }

    public VideoDataInfo getVideoDataInfo() {
        return videoDataInfo;
    }
}
