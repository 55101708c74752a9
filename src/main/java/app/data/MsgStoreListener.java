/*
 * Callback base for results of the message store. A listener extends it and overrides only the
 * results it cares about. Results arrive as boolean state flags, lists of UserInfo, BaseMessage or
 * UnReadMsgInfo, MessageRecord objects, counts and timestamps, some keyed by a conversation or
 * group id.
 */
package app.data;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks for message store results; every callback does nothing by default.
 */
public abstract class MsgStoreListener {

    public void onFlagA(boolean fromCache) {}

    public void onFlagB(boolean fromLocal) {}

    public void onUserListF(ArrayList<UserInfo> result) {}

    public void onUserListG(int type, List<UserInfo> result) { }

    public void onUserListH(int type, int version, ArrayList<UserInfo> result) {}

    public void onFlagD(boolean online) {}

    public void onUserListI(String convId, ArrayList<UserInfo> result) {}

    public void onMessagesJ(List<BaseMessage> messages) {}

    public void onMessageK(int messageId, BaseMessage message) {}

    public void onRecordL(int direction, String groupId, int count, int offset, MessageRecord records) {}

    public void onMessagesM(List<BaseMessage> messages) { }

    public void onTimeN(long tm) {}

    public void onUnreadO(List<UnReadMsgInfo> result) {}

    public void onCountP(int type, int groupNum, int privateNum) {}

    public void onUnreadQ(int tag, List<UnReadMsgInfo> result) {}

    public void onUnreadR(List<UnReadMsgInfo> result) {}

    public void onUserListS(ArrayList<UserInfo> result) {}

    public void onRecordT(String conv, MessageRecord result) {}

    public void onUserU(int result, UserInfo item, String conv) {}

    public void onFlagW(boolean online) {}

    public void onUserListX(String convId, ArrayList<UserInfo> result) {}

    public void onFlagY(boolean online) {}

    public void onTimeZ(String convId, long timestamp, String account) {}
}
