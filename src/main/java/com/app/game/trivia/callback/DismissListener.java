package com.app.game.trivia.callback;

import android.content.DialogInterface;

import com.app.game.trivia.view.TriviaGameOutDialog;

/**
 * Drops the out dialog's window once it is gone (closed, cancelled or dismissed), so the wrapper
 * is not shown again.
 */
public class DismissListener implements DialogInterface.OnDismissListener {
    private final TriviaGameOutDialog owner;

    public DismissListener(TriviaGameOutDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.mDialog = null;
    }
}
