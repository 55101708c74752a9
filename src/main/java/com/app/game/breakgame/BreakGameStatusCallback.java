package com.app.game.breakgame;

import android.os.Handler;

import com.app.common.common.AsyncActionCallback;

/** The status answer goes to the main thread: applied when it came, else the game closes. */
public class BreakGameStatusCallback implements AsyncActionCallback {
    private final BreakGameManager manager;

    public BreakGameStatusCallback(BreakGameManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, Object obj) {
        Handler handler = BreakGameManager.getHandler(manager);
        if (handler == null) {
            return;
        }
        if (code == 1 && obj instanceof BreakGameMessage.Result) {
            handler.sendMessage(handler.obtainMessage(2, obj));
        } else {
            handler.sendEmptyMessage(3);
        }
    }
}
