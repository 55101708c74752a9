/*
 * Receives an apply-list reply on whatever thread the network layer uses and posts it, with the
 * reset flag, to the dialog's handler, where LoadResultTask applies it.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import app.net.callback.ResultCallback;

public class LoadCallback implements ResultCallback {

    public final SevenGroupLiveApplyListDialog dialog;
    public final boolean reset;

    public LoadCallback(SevenGroupLiveApplyListDialog dialog, boolean reset) {
        this.dialog = dialog;
        this.reset = reset;
    }

    @Override
    public void onResult(final int code, final Object result) {
        dialog.handler.post(new LoadResultTask(this, code, result));
    }
}
