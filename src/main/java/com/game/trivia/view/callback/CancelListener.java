package com.game.trivia.view.callback;

import android.content.DialogInterface;

import com.app.game.trivia.view.TriviaGameResurgeDialog;

/**
 * Back pressed on the revive prompt: its countdown stops (the dismiss that follows reports it).
 */
public class CancelListener implements DialogInterface.OnCancelListener {
    public final TriviaGameResurgeDialog dialog;

    public CancelListener(TriviaGameResurgeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        dialog.handler.removeCallbacksAndMessages(null);
    }
}
