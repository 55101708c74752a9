package com.app.game.pk.rendabex.message;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

/**
 * A PK line in the room's chat telling that a PK gift or match failed: its text, with the gift's
 * image after it when there is one. Shown locally, like the other PK chat lines.
 */
@SuppressLint("ParcelCreator")
public class PKMsgFailTipContent extends AbsBaseMsgContent {
    private String text;
    private String gift_image;

    public PKMsgFailTipContent(String text, String giftImage) {
        this.text = text;
        this.gift_image = giftImage;
    }

    public String getText() {
        return text;
    }

    public String getGift_image() {
        return gift_image;
    }

    @Override
    public double probabilityOfShow(int msgDestType) {
        return 0.0;
    }

    @Override
    public double probabilityOfSend(int msgDestType) {
        return 0.0;
    }
}
