/*
 * Builds short dash-joined descriptions of messages and users for log lines, and writes debug logs
 * under one shared tag. The three describe methods each turn a message, or a user with a message,
 * into an id-type-onlineTime-localTime style string. logUser logs the given text, expanding it
 * with the user's fields when FeatureFlags.enabledA is on.
 */
package app.data;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.ralviria.recordlib.service.util.LogHelper;

import app.config.FeatureFlags;

public class LetterLogger {

    public static final String TAG = "letter " + LetterLogger.class.getSimpleName();

    /**
     * Callers must pass a PureMsg whose userInfo and baseMessage are set, because only the PureMsg
     * itself is checked for null; a null PureMsg gives an empty string.
     */
    public static String describePureMsg(PureMsg pureMsg) {
        if (pureMsg == null) {
            return "";
        }

        return pureMsg.sourceType + "-" + pureMsg.userInfo.userId + "-" + pureMsg.baseMessage.type
                + "-" + pureMsg.baseMessage.msgOnlineTime + "-" + pureMsg.baseMessage.msgLocalTime;
    }

    /**
     * Unlike the other describe methods, a null argument puts the literal text "null" in each of
     * its slots. For example, a null user with a message of type 3 gives
     * "null-3-<online>-<local>".
     */
    public static String describeUserMessage (UserInfo user, BaseMessage bm) {
        String uid = "null", msgType = "null";
        String msgTimeNet = "null", msgTimeLocal = "null";
        if(user != null) {
            uid = user.userId;
        }

        if(bm != null) {
            msgType = "" + bm.type;
            msgTimeNet = "" + bm.msgOnlineTime;
            msgTimeLocal = "" + bm.msgLocalTime;
        }

        return uid + "-" + msgType + "-" + msgTimeNet + "-" + msgTimeLocal;
    }

    public static String describeBaseMsg(BaseMsg msg) {
        if (msg == null) {
            return "";
        }

        return msg.sid + "-" + msg.type + "-" + msg.sendTime + "-" + msg.localTime;
    }

    public static void logUser(String message, UserInfo info) {
        // Both branches log. Only when the flag is on and info is present is the text rewritten to
        // "[text] userId[..] nickName[..] sex[..] icon[..] follow[..]"; otherwise it is logged
        // unchanged.
        if (FeatureFlags.enabledA) {
            if (info != null) {
                message = String.format(
                        "[%s] userId[%s] nickName[%s] sex[%d] icon[%s] follow[%d]",
                        message,
                        info.userId,
                        info.userNickName,
                        info.userSex,
                        info.icon,
                        info.followStatus);
            }

            LogHelper.d(TAG, message);
        } else {
            LogHelper.d(TAG, message);
        }
    }

}
