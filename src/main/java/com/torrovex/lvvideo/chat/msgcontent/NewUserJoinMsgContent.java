/*
 * Holds a plain text string as message content, with no parsing. getContent returns the same text
 * given to the constructor.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

@SuppressLint("ParcelCreator")
public class NewUserJoinMsgContent extends AbsBaseMsgContent {
    public String text;

    public NewUserJoinMsgContent(String content) {
        this.text = content;
    }

    public String getContent() {
        return text;
    }
}
