package live.game.pk.dialog.listener;

import android.content.DialogInterface;

import com.app.game.rendabex.ui.RendaBexThanksDialog;

/**
 * The thanks dialog has gone: the next show() builds a new one.
 */
public class ThanksDismissListener implements DialogInterface.OnDismissListener {
    public final RendaBexThanksDialog dialog;

    public ThanksDismissListener(RendaBexThanksDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        RendaBexThanksDialog.setDialog(dialog, null);
    }
}
