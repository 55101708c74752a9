package com.torrovex.video.chat.bean;

/**
 * The activity banner of a replay room (Gson bean): its page, title and picture.
 */
public class ActivityBean {
    private String url;
    private String title;
    private String img;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
