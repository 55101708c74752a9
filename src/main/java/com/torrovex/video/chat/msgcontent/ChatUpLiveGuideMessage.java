package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

/**
 * The new host's guide line in the room's chat: the tips text with a button whose label is
 * content. Built locally for the broadcaster.
 */
@SuppressLint("ParcelCreator")
public class ChatUpLiveGuideMessage extends AbsBaseMsgContent {
    public String content;

    public ChatUpLiveGuideMessage(String content) {
        this.content = content;
    }

    @Override
    public double probabilityOfShow(int msgDestType) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int msgDestType) {
        return 0.0;
    }
}
