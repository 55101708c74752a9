package dialog.checkin.result.callback;

import android.content.DialogInterface;

import com.app.user.task.CheckInResultManager;

/**
 * When the check-in result dialog closes: frees the exclusive dialog lock first, then tells the
 * manager's own dismiss listener.
 */
public class CheckInResultDismissListener implements DialogInterface.OnDismissListener {
    private final CheckInResultManager manager;

    public CheckInResultDismissListener(CheckInResultManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CheckInResultManager.release(manager);
        DialogInterface.OnDismissListener listener = CheckInResultManager.getDismissListener(manager);
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
