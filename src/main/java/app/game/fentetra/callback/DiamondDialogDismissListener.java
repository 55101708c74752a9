package app.game.fentetra.callback;

import android.content.DialogInterface;

import com.app.game.fentetra.FentetraFragment;

/** The diamond plate's first-time dialog is gone. */
public class DiamondDialogDismissListener implements DialogInterface.OnDismissListener {
    private final FentetraFragment fragment;

    public DiamondDialogDismissListener(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.diamondDialogShown = false;
    }
}
