package com.letter.chat.view.callback;

import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatMessageHandler;

/**
 * A level-up system letter received in the open chat goes to the chat screen's level-up handling.
 */
public class MessageReceiveCallback implements LetterChatMessageHandler.LevelUpListener {
    public final LetterChatAct act;

    public MessageReceiveCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onLevelUp(LetterSysMsgContent msg) {
        act.handleSysMsg(msg);
    }
}
