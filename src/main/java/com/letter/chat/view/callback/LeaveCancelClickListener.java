package com.letter.chat.view.callback;

import android.content.DialogInterface;

import com.app.letter.view.chat.LetterChatAct;

/**
 * "Cancel" in the group voice chat's leave confirmation: only the dialog closes.
 */
public class LeaveCancelClickListener implements DialogInterface.OnClickListener {
    public final LetterChatAct act;

    public LeaveCancelClickListener(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        act.dismissLeaveDialog();
    }
}
