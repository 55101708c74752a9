package com.app.follow.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A comment on a follow-feed post, as the comment list and add requests read it (json names).
 */
public class CommentBean implements Serializable {
    private String comment_id;
    private CommentContentInfo content;
    private long create_time;
    private int is_like;
    private String like_count;
    private String reply_count;
    private CommentReplayBean reply_list;
    private UserInfo user;
    /** The "@" mentions of the text, parsed from its ext list (DynamicBean.parseAtJson). */
    private transient HashMap<String, DynamicAtBean> mAtMap;

    public String getComment_id() {
        return this.comment_id;
    }

    public CommentContentInfo getContent() {
        return this.content;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public int getIs_like() {
        return this.is_like;
    }

    public String getLike_count() {
        return this.like_count;
    }

    public String getReply_count() {
        return this.reply_count;
    }

    public CommentReplayBean getReply_list() {
        return this.reply_list;
    }

    public UserInfo getUser() {
        return this.user;
    }

    public HashMap<String, DynamicAtBean> getMAtMap() {
        return this.mAtMap;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(CommentContentInfo content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public void setReply_list(CommentReplayBean reply_list) {
        this.reply_list = reply_list;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setMAtMap(HashMap<String, DynamicAtBean> mAtMap) {
        this.mAtMap = mAtMap;
    }
}
