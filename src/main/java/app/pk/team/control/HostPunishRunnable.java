/*
 * Posted by HostCountdownListener ten seconds after the host's match countdown ends. It sends the
 * punish-state message, carrying the listener's info, to the host control's handler.
 */
package app.pk.team.control;

import android.os.Message;

import com.app.game.pk.rendabex_team.BrabeZaBaseControl;

public class HostPunishRunnable implements Runnable {

    public final HostCountdownListener listener;

    public HostPunishRunnable(HostCountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = listener.control.handler.obtainMessage();
        msg.what = BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_PUNISH.getState();
        msg.obj = listener.info;
        // An arg1 of 1 makes onPunishState skip the result chat messages and the result images.
        msg.arg1 = 1;
        listener.control.handler.sendMessage(msg);
    }
}
