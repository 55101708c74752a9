package live.app.game.pkgame.ui;

import android.content.DialogInterface;

import com.app.game.pkgame.ui.RendaBexEndDialog;

/**
 * The PK result dialog has closed: the next show() builds a new one and the caller hears onDismiss.
 */
public class EndDialogDismissListener implements DialogInterface.OnDismissListener {
    public final RendaBexEndDialog dialog;

    public EndDialogDismissListener(RendaBexEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        dialog.mDialog = null;
        if (dialog.dialogCallBack != null) {
            dialog.dialogCallBack.onDismiss();
        }
    }
}
