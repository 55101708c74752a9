package com.letter.chat.view.callback;

import android.content.DialogInterface;

import com.app.letter.view.chat.LetterChatAct;

/**
 * "Leave" in the group voice chat's leave confirmation: the voice chat is released and the chat
 * screen closes.
 */
public class LeaveConfirmClickListener implements DialogInterface.OnClickListener {
    public final LetterChatAct act;

    public LeaveConfirmClickListener(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        act.dismissLeaveDialog();
        act.releaseGroupAudio();
        act.finish();
    }
}
