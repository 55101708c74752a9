package live.app.game.pkgame.ui;

import android.content.DialogInterface;

import com.app.game.pkgame.ui.RendaBexInviteDialog;

/**
 * The PK invite has closed: the next invite builds a new dialog.
 */
public class InviteDialogDismissListener implements DialogInterface.OnDismissListener {
    public final RendaBexInviteDialog dialog;

    public InviteDialogDismissListener(RendaBexInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        dialog.mDialog = null;
    }
}
