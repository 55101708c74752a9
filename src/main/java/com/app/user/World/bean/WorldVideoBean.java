/*
 * Groups one world page result: three lists of VideoListItem (starHead, starBottom, global),
 * optional extended and main video data, and three paging numbers. The lists start empty and the
 * two data objects start null until set.
 */
package com.app.user.World.bean;

import com.app.live.activity.VideoDataInfo;

import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public class WorldVideoBean {
    /**
     * Public and mutable; callers fill these lists directly.
     */
    public ArrayList<VideoListItem> starHead = new ArrayList<>();
    public ArrayList<VideoListItem> starBottom = new ArrayList<>();
    public ArrayList<VideoListItem> global = new ArrayList<>();
    private VideoDataExtendInfo videoDataExtendInfo;
    private VideoDataInfo videoDataInfo;
    /**
     * These three numbers carry the same names as the current_num, supplement and original_page
     * values that QueryWorldRankMsg sends, and all are 0 until set.
     */
    public int current_num;
    public int supplement;
    public int original_page;
    public int getCurrent_num() {
        return current_num;
    }

    public int getOriginal_page() {
        return original_page;
    }

    public int getSupplement() {
        return supplement;
    }

    public VideoDataExtendInfo getVideoDataExtendInfo() {
        return videoDataExtendInfo;
    }

    public VideoDataInfo getVideoDataInfo() {
        return videoDataInfo;
    }

    public void setCurrent_num(int current_num) {
        this.current_num = current_num;
    }

    public void setOriginal_page(int original_page) {
        this.original_page = original_page;
    }

    public void setSupplement(int supplement) {
        this.supplement = supplement;
    }

    public void setVideoDataExtendInfo(VideoDataExtendInfo videoDataExtendInfo) {
        this.videoDataExtendInfo = videoDataExtendInfo;
    }

    public void setVideoDataInfo(VideoDataInfo videoDataInfo) {
        this.videoDataInfo = videoDataInfo;
    }
}
