package com.app.follow.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A reply to a comment (json names); to_user is the user replied to.
 */
public class CommentReplayInfo implements Serializable {
    private String comment_id;
    private String reply_id;
    private CommentContentInfo content;
    private long create_time;
    private UserInfo user;
    private UserInfo to_user;
    /** The "@" mentions of the text, parsed from its ext list (DynamicBean.parseAtJson). */
    private transient HashMap<String, DynamicAtBean> mAtMap;

    public String getComment_id() {
        return this.comment_id;
    }

    public String getReply_id() {
        return this.reply_id;
    }

    public CommentContentInfo getContent() {
        return this.content;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public UserInfo getUser() {
        return this.user;
    }

    public UserInfo getTo_user() {
        return this.to_user;
    }

    public HashMap<String, DynamicAtBean> getMAtMap() {
        return this.mAtMap;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setContent(CommentContentInfo content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setTo_user(UserInfo to_user) {
        this.to_user = to_user;
    }

    public void setMAtMap(HashMap<String, DynamicAtBean> mAtMap) {
        this.mAtMap = mAtMap;
    }
}
