/*
 * Closes the playground play dialog when its cancel button is pressed, then records two analytics
 * events for that choice, keyed by the game type captured at construction.
 */
package com.app.game.playground;

import android.content.DialogInterface;

import analytics.event.PushLogUtil;
import app.playground.data.GameInfo;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final PlaygroundCardHandler cardHandler;
    public final int gameType;
    public final GameInfo gameInfo;

    public CancelClickListener(PlaygroundCardHandler playgroundCardHandler, int gameType, GameInfo gameInfo) {
        this.cardHandler = playgroundCardHandler;
        this.gameType = gameType;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PushLogUtil.forwardEvent((short) 100, PushLogUtil.toPushType(this.gameType, true),
                (byte) 1, "", (byte) 0, 0, "");

        // Pop action 3 pairs with the play button's 2, and getGameTypeFor yields 2 for game type 2
        // and -1 for any other type.
        PlaygroundCardHandler.reportPopAction(cardHandler, 3, PlaygroundCardHandler.getGameTypeFor(cardHandler, gameInfo, this.gameType));

    }
}
