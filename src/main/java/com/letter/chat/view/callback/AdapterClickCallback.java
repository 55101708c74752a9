package com.letter.chat.view.callback;

import com.app.letter.view.chat.LetterChatAct;

import app.letter.chat2.FlagCallback;

/**
 * The block tip in the message list: true opens the block dialog.
 */
public class AdapterClickCallback implements FlagCallback {
    public final LetterChatAct act;

    public AdapterClickCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onFinished(boolean val) {
        if (val) {
            LetterChatAct.callShowBlockadeDialog(act, true);
        }
    }
}
