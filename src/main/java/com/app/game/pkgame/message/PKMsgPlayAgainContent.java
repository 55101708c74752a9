/*
 * Marker content type with no payload; both the show and send probabilities return 0.0 whatever
 * destination type is passed.
 */
package com.app.game.pkgame.message;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

@SuppressLint("ParcelCreator")
public class PKMsgPlayAgainContent extends AbsBaseMsgContent {

    @Override
    public double probabilityOfShow(int msgDestType) {
        return 0.0;
    }

    @Override
    public double probabilityOfSend(int msgDestType) {
        return 0.0;
    }
}
