/*
 * Drives the host's match-phase countdown display and, once the countdown ends, schedules the move
 * into the punish phase. PkHostControl.onMatchState creates one per match with the current
 * BrabeZaInfoData. Every callback reads the control's uiControl, which may be null.
 */
package app.pk.team.control;

import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;

import app.context.AppState;

public class HostCountdownListener implements MyCountDownTimer.CountDownLitener {

    public final PkHostControl control;
    public final BrabeZaInfoData info;

    public HostCountdownListener(PkHostControl control, BrabeZaInfoData info) {
        this.control = control;
        this.info = info;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast binds before the division, so the millis are narrowed to int and then cut to
        // whole seconds; for example, 45999 ms gives 45.
        int current = (int) millisUntilFinished / 1000;
        // The strike window is (netPlayTime, normalPlayTime]. With 60 and 30 and 45 s left, the
        // label shows the crit ratio and the countdown shows 15. With 20 s left, the normal label
        // shows 20.
        if (current <= info.getNormalPlayTime() && current > info.getNetPlayTime()) {
            if (control.uiControl != null) {
                String strikeFmt = AppState.getContext().getResources().getString(R.string.pk_strike_tv, info.getCritRatio() + "");
                control.uiControl.setPlayType(strikeFmt);
                control.uiControl.updateCountdown((current - info.getNetPlayTime()), true);
            }
        }
        else {
            if (control.uiControl != null) {
                String normalFmt = AppState.getContext().getResources().getString(R.string.pk_live_pk_type);
                control.uiControl.setPlayType(normalFmt);
                control.uiControl.updateCountdown(current, true);
            }
        }
    }

    @Override
    public void onFinish() {
        if (control.uiControl != null) {
            control.uiControl.updateCountdown(0, false);
        }
        // After a ten-second pause, HostPunishRunnable sends the punish-state message on the same
        // handler.
        control.handler.postDelayed(new HostPunishRunnable(this), 10 * 1000);
    }
}
