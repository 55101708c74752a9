/*
 * Posted by StrikeCountdownListener ten seconds after a viewer's match countdown ends. It sends
 * the punish-state message, carrying that listener's info, to PkAudienceControl's handler.
 */
package app.pk.team.control;

import android.os.Message;

import com.app.game.pk.rendabex_team.BrabeZaBaseControl;

public class PunishStartRunnable implements Runnable {

    public final StrikeCountdownListener listener;

    public PunishStartRunnable(StrikeCountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = listener.control.handler.obtainMessage();
        msg.what = BrabeZaBaseControl.RENDABEX_STATE.RENDABEX_STATE_PUNISH.getState();
        msg.obj = listener.info;
        // An arg1 of 1 tells onPunishState to skip the result messages and the result images.
        msg.arg1 = 1;
        listener.control.handler.sendMessage(msg);
    }
}
