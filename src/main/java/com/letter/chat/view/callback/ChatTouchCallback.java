package com.letter.chat.view.callback;

import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatRecyclerView;

/**
 * A finger down on the message list closes the soft keyboard and the keyboard's panels.
 */
public class ChatTouchCallback implements LetterChatRecyclerView.TouchEventCallBack {
    public final LetterChatAct act;

    public ChatTouchCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onTouchDown() {
        act.hideKeyboardAndPanels();
    }
}
