package com.app.follow.bean;

import java.io.Serializable;

/**
 * A thumbnail of a post's picture.
 */
public class ThumbnilInfo implements Serializable {
    private String pic_url;

    public String getPic_url() {
        return this.pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
