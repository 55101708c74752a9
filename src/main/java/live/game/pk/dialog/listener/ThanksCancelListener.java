package live.game.pk.dialog.listener;

import android.content.DialogInterface;

import com.app.game.rendabex.ui.RendaBexThanksDialog;

/**
 * Back pressed during the thanks animation: the running phase stops.
 */
public class ThanksCancelListener implements DialogInterface.OnCancelListener {
    public final RendaBexThanksDialog dialog;

    public ThanksCancelListener(RendaBexThanksDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        RendaBexThanksDialog.getShrinkSet(dialog).cancel();
    }
}
