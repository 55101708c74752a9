/*
 * Receives the outcome of a request. On status 1 it posts a ResultRunnable to the control's UI
 * handler; on any other status it does nothing.
 */
package com.app.game.pk.rendabex;

import app.net.callback.ResultCallback;

public class ResultHandler implements ResultCallback {
    public final PKHostControl control;
    public final boolean dismiss;
    public ResultHandler(PKHostControl control, boolean dismiss) {
        this.control = control;
        this.dismiss = dismiss;
    }


    @Override
    public void onResult(int statusCode, Object object) {
        if (statusCode == 1) {
            PKHostControl.getUiHandler(this.control).post(new ResultRunnable(this));
        }
    }
}
