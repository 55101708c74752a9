package com.app.game.turnplate.callback;

import android.content.DialogInterface;

import com.app.game.turnplate.view.FentetraFailedDialog;

/** An outside tap or the back key closes the failed dialog as its close button does. */
public class TurnplateCancelListener implements DialogInterface.OnCancelListener {
    private final FentetraFailedDialog owner;

    public TurnplateCancelListener(FentetraFailedDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.hide();
    }
}
