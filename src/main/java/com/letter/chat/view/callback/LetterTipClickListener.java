package com.letter.chat.view.callback;

import android.view.View;

import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatInfo;

import app.letter.chat2.LetterMenuItem;

/**
 * The quick-reply tips under a letter: each tip sends its text as a text letter of the chat's kind
 * (1 private, 1048577 group).
 */
public class LetterTipClickListener implements com.app.letter.view.chat.LetterTipBuilder.TipActionListener {
    public final LetterChatAct act;

    public LetterTipClickListener(LetterChatAct act) {
        this.act = act;
    }

    public final void sendTip(LetterMenuItem tip) {
        if (tip == null || act.keyboardCallback == null) {
            return;
        }
        act.keyboardCallback.onSendMessage(act.getString(tip.labelRes), act.getChatType() == 4 ? 1048577 : 1);
    }

    @Override
    public void onTipAction1(View view, LetterMenuItem tip, LetterChatInfo chatInfo) {
        sendTip(tip);
    }

    @Override
    public void onTipAction2(View view, LetterMenuItem tip, LetterChatInfo chatInfo) {
        sendTip(tip);
    }

    @Override
    public void onTipAction3(View view, LetterMenuItem tip, LetterChatInfo chatInfo) {
        sendTip(tip);
    }

    @Override
    public void onTipAction4(View view, LetterMenuItem tip, LetterChatInfo chatInfo) {
        sendTip(tip);
    }

    @Override
    public void onTipAction5(View view, LetterMenuItem tip, LetterChatInfo chatInfo) {
        sendTip(tip);
    }
}
