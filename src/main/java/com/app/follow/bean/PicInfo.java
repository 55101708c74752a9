package com.app.follow.bean;

import java.io.Serializable;

/**
 * A picture of a post: its address, type (file extension) and place among the post's pictures.
 */
public class PicInfo implements Serializable {
    private String pic_url;
    private String image_type;
    private int index;

    public String getPic_url() {
        return this.pic_url;
    }

    public String getImage_type() {
        return this.image_type;
    }

    public int getIndex() {
        return this.index;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
