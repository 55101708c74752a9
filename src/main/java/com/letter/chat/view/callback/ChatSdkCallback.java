package com.letter.chat.view.callback;

import android.content.DialogInterface;

import com.app.letter.view.chat.LetterChatAct;

/**
 * The buy-coins dialog opened from the chat: when it closes, the keyboard's tool row shows again.
 */
public class ChatSdkCallback implements DialogInterface.OnDismissListener {
    public final LetterChatAct act;

    public ChatSdkCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (LetterChatAct.keyboardViewOf(act) != null) {
            LetterChatAct.keyboardViewOf(act).showToolsMenu();
        }
    }
}
