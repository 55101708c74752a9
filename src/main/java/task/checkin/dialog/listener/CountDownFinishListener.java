package task.checkin.dialog.listener;

import com.app.user.task.DailyCheckInCountDownCallBack;
import com.app.user.task.DailyCheckInDialogForAR;
import com.app.util.MyCountDownTimer;

/**
 * The check-in countdown (this dialog shows no time): at the end the timer stops and the dialog's
 * countdown callback is told.
 */
public class CountDownFinishListener implements MyCountDownTimer.CountDownLitener {
    public final DailyCheckInDialogForAR dialog;

    public CountDownFinishListener(DailyCheckInDialogForAR dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        DailyCheckInDialogForAR.stopCountDown(dialog);
        DailyCheckInCountDownCallBack callBack = DailyCheckInDialogForAR.getCountDownCallback(dialog);
        if (callBack != null) {
            callBack.onCountDown();
        }
    }
}
