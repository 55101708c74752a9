package com.app.follow.bean;

import java.io.Serializable;

/**
 * One "@" mention in a post or comment: the user and how the mention is shown.
 */
public class DynamicAtBean implements Serializable {
    private String nickName;
    private String user_id;
    private int atType;
    private String url;

    public String getNickName() {
        return this.nickName;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public int getAtType() {
        return this.atType;
    }

    public String getUrl() {
        return this.url;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
