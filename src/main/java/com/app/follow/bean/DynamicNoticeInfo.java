package com.app.follow.bean;

import java.io.Serializable;

/**
 * A notice about the user's posts (like, comment, mention): who sent it, its text, the post
 * and whether it was read.
 */
public class DynamicNoticeInfo implements Serializable {
    private String id;
    private long created_at;
    private int is_read;
    private String obj_id;
    private UserInfo sender;
    private String text;

    public String getId() {
        return this.id;
    }

    public long getCreated_at() {
        return this.created_at;
    }

    public int getIs_read() {
        return this.is_read;
    }

    public String getObj_id() {
        return this.obj_id;
    }

    public UserInfo getSender() {
        return this.sender;
    }

    public String getText() {
        return this.text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setSender(UserInfo sender) {
        this.sender = sender;
    }

    public void setText(String text) {
        this.text = text;
    }
}
