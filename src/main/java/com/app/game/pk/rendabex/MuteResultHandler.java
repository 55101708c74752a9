package com.app.game.pk.rendabex;

import app.net.callback.ResultCallback;

public class MuteResultHandler implements ResultCallback {

    public final PKHostControl control;
    public final boolean muted;
    public final String userId;


    public MuteResultHandler(PKHostControl control, boolean muted, String userId) {
        this.control = control;
        this.muted = muted;
        this.userId = userId;
    }

    @Override
    public void onResult(int statusCode, Object object) {
        // statusCode is not checked, so the mute change is applied on the UI handler for every
        // result.
        PKHostControl.getUiHandler(this.control).post(new MuteRunnable(this));
    }
}
