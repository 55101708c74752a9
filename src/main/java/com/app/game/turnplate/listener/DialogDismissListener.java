package com.app.game.turnplate.listener;

import android.content.DialogInterface;

import com.app.game.turnplate.view.FentetraFreeDialog;

/** Frees FentetraFreeDialog for its next show(). */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final FentetraFreeDialog owner;

    public DialogDismissListener(FentetraFreeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.mDialog = null;
    }
}
