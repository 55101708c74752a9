/*
 * Holds share details: video info, image URL and an integer share type, each public and settable.
 * ShareType is an empty nested class.
 */
package com.app.live.activity.event;

import com.app.live.activity.VideoDataInfo;

public class ShareEvent {
    public static class ShareType {
    }

    public VideoDataInfo videoDataInfo;
    public String imgUrl;
    public int shareType;

    public ShareEvent() {

    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setVideoDataInfo(VideoDataInfo videoDataInfo) {
        this.videoDataInfo = videoDataInfo;
    }

}
