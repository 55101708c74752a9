package game.pk.ui.listener;

import com.app.game.rendabex.RendaBexUIControl;
import com.app.util.MyCountDownTimer;

/**
 * The strike (punish) countdown's ticks go to the time text in strike mode; at the end it shows 0s.
 */
public class PunishCountDownListener implements MyCountDownTimer.CountDownLitener {
    public final RendaBexUIControl control;

    public PunishCountDownListener(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        control.updateCountDownText(millisUntilFinished, true);
    }

    @Override
    public void onFinish() {
        control.updateCountDownText(0, true);
    }
}
