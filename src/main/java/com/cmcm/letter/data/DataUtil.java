/*
 * Formats users and messages into short dash-joined strings and writes log lines under the letter
 * DataUtil tag. The describe methods only build strings; logUser prints through LogHelper.
 */
package com.cmcm.letter.data;

import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.live.utils.CommonConflict;
import com.ralviria.recordlib.service.util.LogHelper;

public class DataUtil {
    public static final String TAG = "letter " + DataUtil.class.getSimpleName();

    /**
     * The line includes the user's fields only when CommonConflict.mainThreadCheckEnabled is set
     * and userInfo is non-null; otherwise just logStr is logged. The %d slots require userSex and
     * followStatus to be integer types, or String.format throws.
     */
    public static void logUser(String logStr, final UserInfo userInfo) {
        if (CommonConflict.mainThreadCheckEnabled) {
            String logOut = logStr;
            if (userInfo != null) {
                logOut = String.format("[%s] userId[%s] nickName[%s] sex[%d] icon[%s] follow[%d]", logStr, userInfo.userId,
                        userInfo.userNickName, userInfo.userSex, userInfo.icon, userInfo.followStatus);
            }

            LogHelper.d(TAG, logOut);
        } else {
            LogHelper.d(TAG, logStr);
        }
    }

    public static String describePureMsg(final PureMsg pureMsg) {
        if (pureMsg == null) {
            return "";
        }

        String msgInfo = pureMsg.msgType + "-" + pureMsg.userInfo.userId + "-" +
                pureMsg.baseMessage.type + "-" + pureMsg.baseMessage.msgOnlineTime + "-" + pureMsg.baseMessage.msgLocalTime;
        return msgInfo;
    }

    public static String describeBaseMsg(final BaseMsg baseMsg) {
        if (baseMsg == null) {
            return "";
        }

        String msgInfo = baseMsg.sid + "-" + baseMsg.type + "-" +
                baseMsg.time + "-" + baseMsg.localTime;
        return msgInfo;
    }

    /**
     * Each missing argument leaves its parts as the literal null. With both arguments null the
     * result is null-null-null-null, and with only msg null it is the userId followed by three
     * nulls.
     */
    public static String describeUserMessage(final UserInfo userInfo, final BaseMessage msg) {
        String uid = "null";
        String msgType = "null";
        String msgTime = "null";
        String msginfo = "null";
        if (userInfo != null) {
            uid = userInfo.userId;
        }
        if (msg != null) {
            msgType = msg.type + "";
            msgTime = msg.msgOnlineTime + "";
            msginfo = msg.msgLocalTime + "";
        }

        return uid + "-" + msgType + "-" + msgTime + "-" + msginfo;
    }
}
