/*
 * Plain serializable record of a user as attached to feed items and comments: avatar, nickname,
 * sex, follow and live flags, and ids. It has one getter and one setter per field, with no
 * parsing, defaults or validation.
 */
package com.app.follow.bean;

import java.io.Serializable;

/**
 * Must stay Serializable because DynamicBean, itself Serializable, holds it in a non-transient
 * field. Otherwise writing a bean that has a user would fail with NotSerializableException.
 */
public class UserInfo implements Serializable {
    private String c;
    private String d;
    private String face;
    private int is_follow;
    private int live_status;
    private String nickname;
    private String sex;
    private String short_id;
    /**
     * This is the id that CommentProvider passes to onTag when the avatar is clicked.
     */
    private String uid;

    public UserInfo() {
    }

    public String getC() {
        return this.c;
    }

    public String getD() {
        return this.d;
    }

    public String getFace() {
        return this.face;
    }

    public int getIs_follow() {
        return this.is_follow;
    }

    public int getLive_status() {
        return this.live_status;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getSex() {
        return this.sex;
    }

    public String getShort_id() {
        return this.short_id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShort_id(String short_id) {
        this.short_id = short_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }



}
