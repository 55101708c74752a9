package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;
import android.text.SpannableString;

import com.live.immsgmodel.AbsBaseMsgContent;

/**
 * A local announcement line in the room's chat (a warning to the broadcaster), shown as given.
 */
@SuppressLint("ParcelCreator")
public class AnnounceTextMsgContent extends AbsBaseMsgContent {
    private SpannableString text;

    public AnnounceTextMsgContent(SpannableString text) {
        this.text = text;
    }

    public SpannableString getText() {
        return text;
    }
}
