package com.app.follow.bean;

import java.io.Serializable;

/**
 * The video of a post: its addresses, covers and length; localPath is the file while it uploads.
 */
public class VideoInfo implements Serializable {
    private String video_url;
    private String cover_url;
    private String animated_cover_url;
    private String duration;
    private String localPath;

    public String getVideo_url() {
        return this.video_url;
    }

    public String getCover_url() {
        return this.cover_url;
    }

    public String getAnimated_cover_url() {
        return this.animated_cover_url;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setAnimated_cover_url(String animated_cover_url) {
        this.animated_cover_url = animated_cover_url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
