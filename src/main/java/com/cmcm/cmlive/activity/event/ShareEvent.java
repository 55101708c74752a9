/*
 * Mutable event that holds a share's text, source code and video data, each set through its own
 * setter; the nested ShareType class is empty.
 */
package com.cmcm.cmlive.activity.event;

import com.cmcm.cmlive.activity.VideoDataInfo;

public class ShareEvent {
    public int shareFrom;
    public String shareText;
    public VideoDataInfo videoDataInfo;

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setVideoDataInfo(VideoDataInfo videoDataInfo){
        this.videoDataInfo = videoDataInfo;
    }

    public void setShareFrom(int shareFrom) {
        this.shareFrom = shareFrom;
    }

    public static class ShareType {
    }


}
