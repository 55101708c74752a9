package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

/**
 * A guide line in the room's chat asking the viewer to follow the user it names; the follow button
 * shows while that user is not followed yet.
 */
@SuppressLint("ParcelCreator")
public class GuideFollowMsgContent extends AbsBaseMsgContent {
    private String uid;
    private String name;
    private String text;
    private boolean followed;

    public GuideFollowMsgContent(String uid, String name, String text, boolean followed) {
        this.uid = uid;
        this.name = name;
        this.text = text;
        this.followed = followed;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public boolean isFollowed() {
        return followed;
    }

    /** Marks the named user followed once the follow request is answered. */
    public void setFollowed() {
        this.followed = true;
    }
}
