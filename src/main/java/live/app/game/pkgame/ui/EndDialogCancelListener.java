package live.app.game.pkgame.ui;

import android.content.DialogInterface;

import com.app.game.pkgame.ui.RendaBexEndDialog;

/**
 * Touch outside or back on the PK result dialog: pending ranking, thanks and follow answers are
 * dropped.
 */
public class EndDialogCancelListener implements DialogInterface.OnCancelListener {
    public final RendaBexEndDialog dialog;

    public EndDialogCancelListener(RendaBexEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        dialog.mHandler.removeCallbacksAndMessages(null);
    }
}
