package com.game.trivia.view.callback;

import android.content.DialogInterface;

import com.app.game.trivia.view.TriviaGameResurgeDialog;

/**
 * The revive prompt has closed. Unless the player confirmed (which clears the callback), the
 * caller hears onCancel: the player stays out of the game.
 */
public class onSwitchJoinType implements DialogInterface.OnDismissListener {
    public final TriviaGameResurgeDialog dialog;

    public onSwitchJoinType(TriviaGameResurgeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        dialog.handler.removeCallbacksAndMessages(null);
        TriviaGameResurgeDialog.TriviaGameResurgeDialogCallBack callBack = dialog.mCallBack;
        dialog.mCallBack = null;
        if (callBack != null) {
            callBack.onCancel();
        }
    }
}
