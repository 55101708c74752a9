package live.game.pk.dialog.listener;

import android.content.DialogInterface;

import com.app.game.rendabex.ui.RendaBexTopListDialog;

/**
 * The top list has closed: the next show() builds a new one and the caller hears onDismiss.
 */
public class TopListDismissListener implements DialogInterface.OnDismissListener {
    public final RendaBexTopListDialog dialog;

    public TopListDismissListener(RendaBexTopListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        RendaBexTopListDialog.setDialog(dialog, null);
        RendaBexTopListDialog.IDialogCallBack callBack = RendaBexTopListDialog.getCallBack(dialog);
        if (callBack != null) {
            callBack.onDismiss();
        }
    }
}
