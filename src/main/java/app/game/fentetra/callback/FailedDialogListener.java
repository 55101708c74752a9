package app.game.fentetra.callback;

import com.app.game.fentetra.FentetraFragment;
import com.app.game.turnplate.view.FentetraFailedDialog;

/** The no-prize dialog: closed, it is dropped; "once more" plays again with the same count. */
public class FailedDialogListener implements FentetraFailedDialog.IDialogCallBack {
    private final FentetraFragment fragment;

    public FailedDialogListener(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.failedDialog = null;
    }

    @Override
    public void play(int type) {
        if (fragment.isActivityAlive()) {
            fragment.doPlay(type);
        }
    }
}
