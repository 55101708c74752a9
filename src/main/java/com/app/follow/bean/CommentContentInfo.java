package com.app.follow.bean;

import java.io.Serializable;

/**
 * The content of a comment or reply (the json's "content").
 */
public class CommentContentInfo implements Serializable {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
