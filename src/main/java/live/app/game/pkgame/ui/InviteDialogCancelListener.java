package live.app.game.pkgame.ui;

import android.content.DialogInterface;

import com.app.game.pkgame.ui.RendaBexInviteDialog;
import com.torrovex.lvvideo.chat.util.LiveCommonReport;

/**
 * Touch outside or back on the PK invite closes it without a choice: reported as the close button
 * reports it.
 */
public class InviteDialogCancelListener implements DialogInterface.OnCancelListener {
    public final RendaBexInviteDialog dialog;

    public InviteDialogCancelListener(RendaBexInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        LiveCommonReport.LiveClickOrShowReport(14, 1, dialog.vid, 4);
    }
}
