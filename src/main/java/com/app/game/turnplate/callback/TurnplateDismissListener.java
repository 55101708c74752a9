package com.app.game.turnplate.callback;

import android.content.DialogInterface;

import com.app.game.turnplate.view.FentetraFailedDialog;

/** Frees the failed dialog for the next show() and tells its caller (onDismiss). */
public class TurnplateDismissListener implements DialogInterface.OnDismissListener {
    private final FentetraFailedDialog owner;

    public TurnplateDismissListener(FentetraFailedDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.mDialog = null;
        if (owner.callBack != null) {
            owner.callBack.onDismiss();
        }
    }
}
