/*
 * Receives the reply to a beam-mode change and, on the main handler, applies the stored mode to
 * the control only when the status is 1 and apply is true.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import com.app.vcall.dimensutils.Beam9DimensUtils;

import app.net.callback.ResultCallback;

public class SevenVcallHostControl$BeamModeCallback implements ResultCallback {
    public final SevenVcallHostControl control;
    public final boolean apply;
    public final Beam9DimensUtils.NineBeamMode mode;

    public SevenVcallHostControl$BeamModeCallback(SevenVcallHostControl control, boolean apply, Beam9DimensUtils.NineBeamMode mode) {
        this.control = control;
        this.apply = apply;
        this.mode = mode;
    }

    @Override
    public void onResult(int result, Object object) {
        SevenVcallHostControl.getMainHandler(control).post(new Runnable() {
            @Override
            public void run() {
                // Any other status, or apply false, leaves the current mode unchanged and shows no
                // message.
                if (result == 1 && apply) {
                    control.setBeamMode(mode);
                }
            }
        });
    }
}
