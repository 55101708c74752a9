package live.game.pk.dialog.listener;

import android.content.DialogInterface;

import com.app.game.rendabex.ui.RendaBexPlayAgainDialog;

/**
 * Back pressed on the play-again prompt: no choice is made, the caller hears onDismiss (as hide()
 * reports it).
 */
public class PlayAgainCancelListener implements DialogInterface.OnCancelListener {
    public final RendaBexPlayAgainDialog dialog;

    public PlayAgainCancelListener(RendaBexPlayAgainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        RendaBexPlayAgainDialog.IDialogCallBack callBack = RendaBexPlayAgainDialog.getCallBack(dialog);
        if (callBack != null) {
            callBack.onDismiss();
        }
    }
}
