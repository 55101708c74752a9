package com.app.game.trivia.callback;

import android.content.DialogInterface;

import com.app.game.trivia.view.TriviaGameOutDialog;

/** The back key on the out dialog: tells its caller (onCancel). */
public class CancelListener implements DialogInterface.OnCancelListener {
    private final TriviaGameOutDialog owner;

    public CancelListener(TriviaGameOutDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.mCallBack != null) {
            owner.mCallBack.onCancel();
        }
    }
}
