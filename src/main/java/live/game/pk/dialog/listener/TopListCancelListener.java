package live.game.pk.dialog.listener;

import android.content.DialogInterface;

import com.app.game.rendabex.ui.RendaBexTopListDialog;

/**
 * Touch outside or back on the top list: pending ranking and follow answers are dropped.
 */
public class TopListCancelListener implements DialogInterface.OnCancelListener {
    public final RendaBexTopListDialog dialog;

    public TopListCancelListener(RendaBexTopListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        dialog.mHandler.removeCallbacksAndMessages(null);
    }
}
