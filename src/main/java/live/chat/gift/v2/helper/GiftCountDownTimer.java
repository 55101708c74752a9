package live.chat.gift.v2.helper;

import android.view.View;

import com.app.util.CountDownTimerUtil;
import com.app.view.RoundProgressBar;
import com.torrovex.lvvideo.chat.gift_v2.GarteViaManager;

/**
 * Countdown ring of the first-charge gift entry: each tick shows the time left (the bar's max is the
 * whole time in ms); at the end the ring empties and hides.
 */
public class GiftCountDownTimer extends CountDownTimerUtil {
    public final GarteViaManager manager;
    public final RoundProgressBar bar;

    public GiftCountDownTimer(GarteViaManager manager, long millisInFuture, long countDownInterval, RoundProgressBar bar) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
        this.bar = bar;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (bar != null) {
            bar.setProgress((int) millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (bar != null) {
            bar.setProgress(0);
            bar.setVisibility(View.GONE);
        }
    }
}
