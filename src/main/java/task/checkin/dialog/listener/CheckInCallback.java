package task.checkin.dialog.listener;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.task.DailyCheckInDialogForAR;

/**
 * Answer of the dialog's check-in, on the main thread: while the host screen lives, loading
 * hides and the dialog records whether it checked in; a result marks the guide seen and shows.
 */
public class CheckInCallback implements AsyncActionCallback {
    public final DailyCheckInDialogForAR dialog;

    public CheckInCallback(DailyCheckInDialogForAR dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!DailyCheckInDialogForAR.isHostAlive(dialog)) {
                    return;
                }
                DailyCheckInDialogForAR.dismissLoading(dialog);
                boolean checkedIn = result == RESULT_OK && userData instanceof CheckInResult;
                DailyCheckInDialogForAR.setCheckedIn(dialog, checkedIn);
                if (checkedIn) {
                    if (dialog.isGuide) {
                        CheckInPresenter.getInstance().setArCheckInGuideShown(true);
                    }
                    DailyCheckInDialogForAR.deliverCheckInResult(dialog, (CheckInResult) userData);
                }
            }
        });
    }
}
