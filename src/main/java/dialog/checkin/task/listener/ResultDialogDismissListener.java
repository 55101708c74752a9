package dialog.checkin.task.listener;

import android.content.DialogInterface;

import com.app.user.task.DailyCheckInDialog;

/**
 * When the check-in result dialog goes, the dialog forgets it and gives the exclusive-dialog lock
 * back.
 */
public class ResultDialogDismissListener implements DialogInterface.OnDismissListener {
    public final DailyCheckInDialog dialog;

    public ResultDialogDismissListener(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DailyCheckInDialog.accessSetResultDialog(dialog, null);
        DailyCheckInDialog.accessReleaseLock(dialog);
    }
}
