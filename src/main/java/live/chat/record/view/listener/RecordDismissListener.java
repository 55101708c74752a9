package live.chat.record.view.listener;

import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.view.RecordDialog;

/**
 * On dismiss a take still running is stopped as cancelled, the views return to idle, the state
 * to 1 and the dialog is dropped so the next showDialog builds a fresh one.
 */
public class RecordDismissListener implements DialogInterface.OnDismissListener {
    private final RecordDialog dialog;

    public RecordDismissListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        RecordDialog.callHideRecordDesp(dialog);
        RecordDialog.callStopCursorAnimator(dialog);
        RecordDialog.callEndAnimators(dialog);
        dialog.stop(2);
        RecordDialog.setState(dialog, 1);
        RecordDialog.callResetViews(dialog);
        RecordDialog.setDialog(dialog, null);
        if (RecordDialog.getCallback(dialog) != null) {
            RecordDialog.getCallback(dialog).onRecordReset();
        }
    }
}
