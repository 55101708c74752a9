package com.app.follow.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One of the top comments shown under a post.
 */
public class DynamicHotCommentBean implements Serializable {
    private CommentContentInfo content;
    private UserInfo user;
    /** The "@" mentions of the text, parsed from its ext list (DynamicBean.parseAtJson). */
    private transient HashMap<String, DynamicAtBean> mAtMap;

    public CommentContentInfo getContent() {
        return this.content;
    }

    public UserInfo getUser() {
        return this.user;
    }

    public HashMap<String, DynamicAtBean> getMAtMap() {
        return this.mAtMap;
    }

    public void setContent(CommentContentInfo content) {
        this.content = content;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setMAtMap(HashMap<String, DynamicAtBean> mAtMap) {
        this.mAtMap = mAtMap;
    }
}
