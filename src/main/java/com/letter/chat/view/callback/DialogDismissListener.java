package com.letter.chat.view.callback;

import android.content.DialogInterface;

import com.app.letter.view.chat.LetterChatAct;

/**
 * Forgets the leave confirmation once it is dismissed, so the next back press can show it again.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final LetterChatAct act;

    public DialogDismissListener(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        act.leaveDialog = null;
    }
}
