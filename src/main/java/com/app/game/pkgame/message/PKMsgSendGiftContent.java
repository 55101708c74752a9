/*
 * Content object that only carries a host name given at construction; its show and send
 * probabilities are 0.0 for every destination type.
 */
package com.app.game.pkgame.message;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

@SuppressLint("ParcelCreator")
public class PKMsgSendGiftContent extends AbsBaseMsgContent {

    /**
     * The only constructor overwrites this default with its argument, so a null argument leaves
     * the field null.
     */
    public String hostName = "";

    public PKMsgSendGiftContent(String str) {
        hostName = str;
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
