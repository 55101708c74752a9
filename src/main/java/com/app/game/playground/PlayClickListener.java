/*
 * Handles the play button of the playground dialog: it starts a live session from the adapter's
 * activity for the captured game type, closes the dialog, then logs a push event and a pop event.
 */
package com.app.game.playground;

import android.content.DialogInterface;

import com.app.live.activity.UpLiveActivity;

import analytics.event.PushLogUtil;
import app.playground.data.GameInfo;

public class PlayClickListener implements DialogInterface.OnClickListener {
    public final GameInfo gameInfo;
    public final int gameType;
    public final PlaygroundCardHandler cardHandler;

    public PlayClickListener(PlaygroundCardHandler handler, int gameType, GameInfo gameInfo) {
        this.cardHandler = handler;
        this.gameType = gameType;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlaygroundAdapter adapterRef = cardHandler.adapter;
        // The activity is reached through the adapter held by the card handler; the null, 12, 1
        // and false arguments are passed as they stand, with the game type last.
        UpLiveActivity.startLive(PlaygroundAdapter.getActivity(adapterRef), null, 12, 1, false, this.gameType);
        dialog.dismiss();
        PushLogUtil.forwardEvent((short) 3, PushLogUtil.toPushType(this.gameType, true),
                (byte) 1, "", (byte) 0, 0, "");

        // Pop action 2 marks the play choice, while the cancel listener sends 3 for the same
        // dialog.
        PlaygroundCardHandler.reportPopAction(cardHandler, 2, PlaygroundCardHandler.getGameTypeFor(cardHandler, gameInfo, this.gameType));

    }
}
