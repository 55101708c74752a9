package com.torrovex.video.chat.broadcastguide;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

/**
 * A guide line for a new broadcaster's room: action "follow" (follow the user uid), "share" or
 * "watch", with the text to show.
 */
@SuppressLint("ParcelCreator")
public class NewBroadcasterGuideMsgContent extends AbsBaseMsgContent {
    private String action;
    private String uid;
    private String content;

    public NewBroadcasterGuideMsgContent(String action, String uid, String content) {
        this.action = action;
        this.uid = uid;
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }
}
