package com.app.follow.bean;

import java.io.Serializable;

/**
 * The "view all replies" row under a comment: the comment, how far its replies are shown, the
 * next page's id and the row's loading state.
 */
public class ReplyFootBean implements Serializable {
    private String comment_id;
    private int currentPosition;
    private String footTip;
    private int hasMore;
    private int imgStatus;
    private String last_id;

    public String getComment_id() {
        return this.comment_id;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public String getFootTip() {
        return this.footTip;
    }

    public int getHasMore() {
        return this.hasMore;
    }

    public int getImgStatus() {
        return this.imgStatus;
    }

    public String getLast_id() {
        return this.last_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setFootTip(String footTip) {
        this.footTip = footTip;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setImgStatus(int imgStatus) {
        this.imgStatus = imgStatus;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }
}
