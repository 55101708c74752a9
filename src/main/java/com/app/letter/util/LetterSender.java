package com.app.letter.util;

import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;

/**
 * The onSendMsg overload is picked by the message argument's static type.
 */
public interface LetterSender {
    void onModifyBeforeMsg(final BaseMsg msg, int status, int subStatus);
    void onSendMsg(GroupMsg groupMsg, int id);
    void onSendMsg(LetterMsg letterMsg, int id);
}
