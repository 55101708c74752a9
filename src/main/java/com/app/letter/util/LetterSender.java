/*
 * Send-side listener that turns LetterMsgCallback calls into onSendMsg and onModifyBeforeMsg, so
 * an implementer writes only the three abstract methods.
 */
package com.app.letter.util;

import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;

import app.letter.dispatch.LetterMsgCallback;

public interface LetterSender extends LetterMsgCallback {
    void onModifyBeforeMsg(final BaseMsg msg, int status, int subStatus);
    void onSendMsg(GroupMsg groupMsg, int id);
    void onSendMsg(LetterMsg letterMsg, int id);

    /** The message classes report send states to LetterMsgCallbacks: handed on as the calls above. */
    @Override default void handleLetterMsg(LetterMsg letterMsg, int flag) { onSendMsg(letterMsg, flag); }
    @Override default void handleGroupMsg(GroupMsg groupMsg, int flag) { onSendMsg(groupMsg, flag); }
    /**
     * chatType fills onModifyBeforeMsg's status slot and flag fills subStatus, purely by position.
     */
    @Override default void handleBaseMsg(BaseMsg baseMsg, int chatType, int flag) { onModifyBeforeMsg(baseMsg, chatType, flag); }
}
