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
        // Only status 1 applies the mute change on the UI handler; a failed request changes
        // nothing.
        if (statusCode == 1) {
            PKHostControl.getUiHandler(this.control).post(new MuteRunnable(this));
        }
    }
}
