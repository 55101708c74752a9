package live.game.pk.dialog.listener;

import android.content.DialogInterface;

import com.app.game.rendabex.ui.RendaBexPlayAgainDialog;

/**
 * The play-again prompt has gone: the next show() builds a new one.
 */
public class PlayAgainDismissListener implements DialogInterface.OnDismissListener {
    public final RendaBexPlayAgainDialog dialog;

    public PlayAgainDismissListener(RendaBexPlayAgainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        RendaBexPlayAgainDialog.setDialog(dialog, null);
    }
}
