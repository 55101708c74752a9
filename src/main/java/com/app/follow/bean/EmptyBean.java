package com.app.follow.bean;

import java.io.Serializable;

/**
 * The list item shown when a feed has no posts; emptyTag is the text it shows.
 */
public class EmptyBean implements Serializable {
    private String emptyTag;

    public String getEmptyTag() {
        return this.emptyTag;
    }

    public void setEmptyTag(String emptyTag) {
        this.emptyTag = emptyTag;
    }
}
