package dialog.checkin.task.listener;

import android.widget.TextView;

import com.app.user.task.DailyCheckInCountDownCallBack;
import com.app.user.task.DailyCheckInDialog;
import com.app.util.MyCountDownTimer;

/**
 * The check-in countdown: each tick shows the time left (hh:mm:ss); at the end the timer stops
 * and the dialog's countdown callback is told.
 */
public class CountDownEndListener implements MyCountDownTimer.CountDownLitener {
    public final DailyCheckInDialog dialog;

    public CountDownEndListener(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView timer = DailyCheckInDialog.accessTimerText(dialog);
        if (timer != null) {
            timer.setText(MyCountDownTimer.formatStringHHMMss(millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        DailyCheckInDialog.accessStopCountDown(dialog);
        DailyCheckInCountDownCallBack callBack = DailyCheckInDialog.accessCountDownCallBack(dialog);
        if (callBack != null) {
            callBack.onCountDown();
        }
    }
}
