package task.checkin.dialog.listener;

import android.content.DialogInterface;

import com.app.user.task.DailyCheckInDialogForAR;

/**
 * When the check-in result dialog goes, the dialog forgets it and gives the exclusive-dialog lock
 * back.
 */
public class ResultDismissListener implements DialogInterface.OnDismissListener {
    public final DailyCheckInDialogForAR dialog;

    public ResultDismissListener(DailyCheckInDialogForAR dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DailyCheckInDialogForAR.setResultDialog(dialog, null);
        DailyCheckInDialogForAR.releaseLock(dialog);
    }
}
