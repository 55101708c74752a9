package app.letter.dispatch;

import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;

/**
 * Told of a letter, group or other message of an open chat and its status flag (261..265; for an
 * upload, the progress too).
 */
public interface LetterMsgCallback {

    void handleLetterMsg(LetterMsg letterMsg, int flag);

    void handleGroupMsg(GroupMsg groupMsg, int flag);

    void handleBaseMsg(BaseMsg baseMsg, int chatType, int flag);
}
