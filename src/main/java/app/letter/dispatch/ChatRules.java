/*
 * Decides whether a system chat entry or a message type may be shown, using process-wide static
 * levels and flags that other code assigns. shouldShowChat is the main path. It rejects null, then
 * checks the entry's miniVersion against letterLevel, then passes the sid and type through
 * isAllowedChatId, and finally filters by type. Types 6 and 7 also need a valid sub-type on their
 * attached image-and-text content. The smaller predicates delegate to validators and type checks
 * on the message classes.
 */
package app.letter.dispatch;

import android.text.TextUtils;

import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.view.chat.LetterChatInfo;

/**
 * 聊天规则校验器：等级检查 + 消息类型校验 + sid白名单过滤。
 */
public class ChatRules {
    /** 用户私聊等级 */
    public static int letterLevel = 1;
    /** 用户群聊等级 */
    public static int groupLevel = 1;
    public static int vcallLevel = 1;
    public static boolean chatEnabled = false;
    public static boolean forceChatEnabled = false;

    public static boolean isSysMsgTypeOne(int sysMsgType) {
        return LetterSysMsgContent.Type1To2Validator.isValid(sysMsgType);
    }

    public static boolean isSysMsgTypeTwo(int sysMsgType) {
        return LetterSysMsgContent.Type1To6Validator.isValid(sysMsgType);
    }

    public static boolean isSysMsgTypeThree(int sysMsgType) {
        return LetterSysMsgContent.Type1To3Validator.isValid(sysMsgType);
    }

    public static boolean isGroupMsg(int msgType) {
        return GroupMsg.isGroupMsgType(msgType);
    }

    /**
     * Only chat types 1 and 4 have a message-type check; any other chat type returns false,
     * whatever the message type.
     */
    public static boolean isMsgAllowed(int chatType, int msgType) {
        if (chatType == 1) {
            return isLetterMsg(msgType);
        } else if (chatType == 4) {
            return isGroupMsg(msgType);
        }
        return false;
    }

    public static boolean isLetterMsg(int msgType) {
        return LetterMsg.isLetterType(msgType);
    }

    /**
     * Passes when the configured groupLevel is at least the required level: with groupLevel 1, a
     * requirement of 1 passes and a requirement of 2 fails.
     */
    public static boolean meetsGroupLevel(int level) {
        return groupLevel >= level;
    }

    /**
     * 核心判断：给定一个系统聊天消息是否应该显示在列表中。
     * 综合了等级检查 + sid白名单 + 消息子类型过滤。
     */
    public static boolean shouldShowChat(LetterChatInfo chatInfo) {
        if (chatInfo == null) {
            return false;
        }
        // miniVersion acts as a required level, so with letterLevel 1 an entry whose miniVersion
        // is 2 is hidden. The sid check runs second and also rejects any type outside 1 to 13.
        if (!meetsLetterLevel(chatInfo.miniVersion) || !isAllowedChatId(chatInfo.sid, chatInfo.type)) {
            return false;
        }

        // Because isAllowedChatId has already rejected types outside 1 to 13, only those types
        // reach this switch.
        switch (chatInfo.type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return true;
            case 6:
                // A missing rectImageAndText hides the entry instead of throwing.
                return chatInfo.rectImageAndText != null
                        && isSysMsgTypeTwo(chatInfo.rectImageAndText.type);
            case 7:
                return chatInfo.roundImageAndText != null
                        && isSysMsgTypeThree(chatInfo.roundImageAndText.type);
            default:
                return false;
        }
    }

    /**
     * sid白名单：仅以下系统聊天ID且类型在1~13之间时允许显示在聊天列表中。
     */
    public static boolean isAllowedChatId(String sid, int type) {
        // TextUtils.equals matches null only to null, so a null sid matches none of these ids and
        // is rejected.
        if (!TextUtils.equals(sid, "1")
                && !TextUtils.equals(sid, "30002")
                && !TextUtils.equals(sid, "790648249609879552")
                && !TextUtils.equals(sid, "790643910363185152")
                && !TextUtils.equals(sid, "790647015033274368")
                && !TextUtils.equals(sid, "1270300564240080896")
                && !TextUtils.equals(sid, "1338371949725884417")) {
            return false;
        }

        // Every whitelisted sid shares the same type range, so sid "1" with type 0 or 14 is still
        // rejected.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return true;
            default:
                return false;
        }
    }

    /**
     * 私聊等级检查。
     */
    public static boolean meetsLetterLevel(int level) {
        // shouldShowChat passes the entry's miniVersion here, and the check succeeds when that
        // value does not exceed letterLevel.
        return letterLevel >= level;
    }
}
