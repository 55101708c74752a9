/*
 * Logging helpers for the data module. LogMessage and logUserInfo write detailed fields only when
 * CommonConflict.DEBUG_SERVER_ENV is set, and otherwise write just the label. The getLogId
 * overloads join a message's identifying fields with "-" into one trace id string.
 */
package com.app.letter.data;

import com.app.letter.message.rong.BaseMsg;
import com.app.live.utils.CommonConflict;
import com.ralviria.recordlib.service.util.LogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Data 模块的公共实用方法
 */
public class DataUtil {

    public static final String TAG = "letter " + DataUtil.class.getSimpleName();

    public DataUtil() {

    }


    /**
     * baseMessage is read only in the debug branch; a null one fails there but not in the plain
     * branch.
     */
    public static void LogMessage(String logInfo,
                                  BaseMessage baseMessage) {
        if (CommonConflict.DEBUG_SERVER_ENV) {
            Date date = new Date(baseMessage.msgLocalTime);
            // A new formatter is made on each call, using the default locale and time zone, with a
            // Chinese date pattern.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy年MM月dd日 HH时mm分ss秒");
            String simDate = sdf.format(date);
            String outPut = String.format("[%s] msg[%s] time[%s] userId[%s]", logInfo, baseMessage.msgText,
                    simDate, baseMessage.friendId);
            LogHelper.d(TAG, outPut);
        } else {
            LogHelper.d(TAG, logInfo);
        }
    }

    public static String getLogId(BaseMsg baseMsg){
        if(baseMsg == null){
            return "";
        }
        else{
            // Example: sid "s1", type 3, sendTime 100 and localTime 200 give "s1-3-100-200".
            return baseMsg.sid + "-" + baseMsg.type + "-" + baseMsg.sendTime + "-" + baseMsg.localTime;
        }

    }

    public static void logUserInfo(String info, UserInfo userInfo){
        if (CommonConflict.DEBUG_SERVER_ENV) {
            String outPut = null;
            if(userInfo != null){
                // %d needs userSex and followStatus to be integer types, otherwise String.format
                // throws.
                outPut = String.format("[%s] userId[%s] nickName[%s] sex[%d] icon[%s] follow[%d]", info, userInfo.userId,
                        userInfo.userNickName, userInfo.userSex, userInfo.icon, userInfo.followStatus);
            }
            else{
                outPut = info;
            }
            LogHelper.d(TAG, outPut);
        } else {
            LogHelper.d(TAG, info);
        }
    }

    public static String getLogId(PureMsg pureMsg){
        if(pureMsg == null){
            return "";
        }
        else{
            // Only pureMsg itself is checked for null; its userInfo and baseMessage must be
            // non-null or this throws.
            return  pureMsg.sourceType + "-" + pureMsg.userInfo.userId + "-" + pureMsg.baseMessage.type + "-" + pureMsg.baseMessage.msgOnlineTime
                    + "-" + pureMsg.baseMessage.msgLocalTime;
        }

    }

    /**
     * Unlike the other overloads, this one never throws on null: a missing part shows as the text
     * "null". Example: null userInfo with type 2, online time 5 and local time 6 gives
     * "null-2-5-6".
     */
    public static String getLogId(UserInfo userInfo, BaseMessage baseMessage){
        String userId = "null";
        String msgType = "null";
        String msgSrvTime = "null";
        String msgLocalTime = "null";
        if(userInfo != null){
            userId = userInfo.userId;
        }
        if(baseMessage != null) {
            msgType = baseMessage.type + "";
            msgSrvTime = baseMessage.msgOnlineTime + "";
            msgLocalTime = baseMessage.msgLocalTime + "";
        }
        return userId + "-" + msgType + "-" + msgSrvTime + "-" + msgLocalTime;
    }
}
