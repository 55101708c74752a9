package ui.dialog.anim.listener.bonus;

import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.gift.HostBonusDialog;

/**
 * The host bonus dialog closed: its owner is told, and the web page and dialog are dropped so the
 * next show builds them again.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final HostBonusDialog dialog;

    public DialogDismissListener(HostBonusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (dialog.listener != null) {
            dialog.listener.onDialogDismissed();
        }
        dialog.web = null;
        dialog.mDialog = null;
    }
}
