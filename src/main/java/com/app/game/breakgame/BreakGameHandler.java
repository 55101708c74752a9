package com.app.game.breakgame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The break game's main-thread steps: 1 asks the server for the status, 2 applies the status
 * answer, 3 closes the game (no status), 4 applies a refresh message from the room.
 */
public class BreakGameHandler extends Handler {
    private final BreakGameManager manager;

    public BreakGameHandler(BreakGameManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                BreakGameManager.requestStatus(manager);
                break;
            case 2:
                BreakGameManager.dispatchStatusReady(manager, (BreakGameMessage.Result) msg.obj);
                break;
            case 3:
                BreakGameManager.destroyManager(manager);
                break;
            case 4:
                BreakGameManager.dispatchRefresh(manager, (BreakGameRefreshMsgContent) msg.obj);
                break;
        }
    }
}
