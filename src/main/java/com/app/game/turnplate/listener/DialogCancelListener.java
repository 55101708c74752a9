package com.app.game.turnplate.listener;

import android.content.DialogInterface;

import com.app.game.turnplate.view.FentetraFreeDialog;

/** The back key closes FentetraFreeDialog as its close button does (it dismisses). */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final FentetraFreeDialog owner;

    public DialogCancelListener(FentetraFreeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.hide();
    }
}
