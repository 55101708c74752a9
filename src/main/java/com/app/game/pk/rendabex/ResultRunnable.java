/*
 * Runs on the UI handler after success. It sets the control's no-screen-blocked flag to true, then
 * closes the ready dialog when dismiss was requested.
 */
package com.app.game.pk.rendabex;

public class ResultRunnable implements Runnable {
    private final ResultHandler handler;
    public ResultRunnable(ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        PKHostControl.setNoScreenBlocked(this.handler.control, true);
        if (this.handler.dismiss) {
            this.handler.control.dismissReadyDialog(false);
        }
    }
}
