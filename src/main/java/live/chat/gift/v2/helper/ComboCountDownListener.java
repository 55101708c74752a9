package live.chat.gift.v2.helper;

import com.app.util.MyCountDownTimer;
import com.app.view.RoundProgressBar;
import com.torrovex.lvvideo.chat.gift_v2.ComboManagerV2;

/**
 * The combo button's countdown: the ring runs down with the time left of the window and shows the
 * whole seconds left; when the window ends the combo is reset.
 */
public class ComboCountDownListener implements MyCountDownTimer.CountDownLitener {
    public final ComboManagerV2 manager;

    public ComboCountDownListener(ComboManagerV2 manager) {
        this.manager = manager;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        RoundProgressBar bar = ComboManagerV2.getProgressBar(manager);
        int window = ComboManagerV2.getCountDown(manager);
        if (bar == null || window <= 0) {
            return;
        }
        bar.setProgress((int) (millisUntilFinished * bar.getMax() / window));
        bar.setTextStr(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        manager.resetCombo();
    }
}
