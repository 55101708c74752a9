/*
 * Applies a confirmed mute or unmute on the UI thread. It records the flag on the PK control and
 * passes it to the up-live controller and the RendaBex player when each exists. It then shows a
 * matching toast.
 */
package com.app.game.pk.rendabex;

import com.app.livesdk.R;

import app.context.AppState;
import app.live.config.ToastUtils;

public class MuteRunnable implements Runnable {
    private final MuteResultHandler handler;

    public MuteRunnable(MuteResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        PKHostControl.setMuted(this.handler.control, this.handler.muted);
        if (PKHostControl.getUpLiveController(this.handler.control) != null) {
            // Reads the flag back from the control it was just set on, so the value matches muted.
            PKHostControl.getUpLiveController(this.handler.control).setPkMuted(PKHostControl.isMuted(this.handler.control));
        }
        if (PKHostControl.getRendaBex(this.handler.control) != null) {
            PKHostControl.getRendaBex(this.handler.control).setPlayMute(this.handler.userId, this.handler.muted);
        }
        ToastUtils.showToastFromRes(AppState.getAppContext(), this.handler.muted ? R.string.host_pk_mute_other : R.string.host_pk_unmute_other, 1);
    }
}
