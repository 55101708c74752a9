package dialog.support.callback.listener;

import android.content.DialogInterface;

import com.live.security.util.MemoryDialog;

/**
 * The dismiss listener a MemoryDialog registers on itself for its whole life: it hands each
 * dismiss on to the listener that the dialog's caller set (MemoryDialog.mDismissListener), if any.
 */
public class MemoryDialogDismissListener implements DialogInterface.OnDismissListener {

    private final MemoryDialog dialog;

    public MemoryDialogDismissListener(MemoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.mDismissListener != null) {
            dialog.mDismissListener.onDismiss(dialogInterface);
        }
    }
}
