package dialog.checkin.task.listener;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.task.DailyCheckInDialog;

/**
 * Answer of the dialog's check-in, on the main thread: while the host screen lives, loading
 * hides; a check-in result marks the result shown (and the guide seen) and shows it.
 */
public class CheckInDataCallback implements AsyncActionCallback {
    public final DailyCheckInDialog dialog;

    public CheckInDataCallback(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!DailyCheckInDialog.accessIsActivityValid(dialog)) {
                    return;
                }
                DailyCheckInDialog.accessHideLoading(dialog);
                if (result == RESULT_OK && userData instanceof CheckInResult) {
                    DailyCheckInDialog.accessSetResultShown(dialog, true);
                    if (dialog.isGuide) {
                        CheckInPresenter.getInstance().setNormalCheckInGuideShown(true);
                    }
                    DailyCheckInDialog.accessShowResult(dialog, (CheckInResult) userData);
                }
            }
        });
    }
}
