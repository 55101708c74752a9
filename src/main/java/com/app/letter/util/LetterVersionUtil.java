/*
 * Decides whether this client can show a received system, private or group message. It compares
 * the message's minimum version with the client's current version and checks its type against the
 * accepted types. Overloads taking message objects only unpack miniVersion, sid or type and call
 * the int versions. isSupportedSysLetter joins both checks for a chat row and also checks the
 * parsed image subtype for types 6 and 7. The version numbers and the two flags are public,
 * non-final statics, so the checks read whatever values are current.
 */
package com.app.letter.util;

import android.text.TextUtils;

import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.view.chat.LetterChatInfo;

public class LetterVersionUtil {
    /**
     * 当前私信版本
     */
    public static int CURRENT_PRIVATE_VERSION = 1;
    /**
     * 当前系统消息版本
     */
    public static int CURRENT_SYS_VERSION =  1;
    /**
     * 当前私信版本最小值
     */
    public static int MINI_PRIVATE_VERSION = 1;

    /**是否正在发消息*/
    public static boolean isSendingMsg = false;
    /**是否正在收消息*/
    public static boolean isReceivingMsg = false;



    /**
     * 是否支持系统级别的富文本
     */
    public static boolean isSupportImageText(int letterType){
        // Delegates to the validator in LetterSysMsgContent, which defines the accepted range.
        return LetterSysMsgContent.Type1To2Validator.isValid(letterType);
    }

    /**
     * 是否支持方图系统私信
     */
    public static boolean isSupportRectImgAndText(int letterType){
        return LetterSysMsgContent.Type1To6Validator.isValid(letterType);
    }

    /**
     * 是否支持圆图系统私信
     */
    public static boolean isSupportRoundImgAndText(int letterType){
        // Accepts 1 up to TYPE_SYSTEM_ROUND_IMAGE_AND_TEXT inclusive.
        return letterType <= LetterSysMsgContent.TYPE_SYSTEM_ROUND_IMAGE_AND_TEXT && letterType > 0;
    }

    /**
     * 是否支持私信系统级别
     */
    public static boolean isSupportSysLetter(LetterSysMsgContent content){
        // && short-circuits, so the type is checked only when the version passes.
        return isSupportedSysLetterByVersion(content) && isSupportedSysLetterByType(content);
    }

    /**
     * 私信的版本和类型是否都支持
     */
    public static boolean isSupportPrivateLetter(LetterMsg content){
        return isSupportedPrivateLetterByVersion(content) && isSupportedPrivateLetterByType(content);
    }

    /**
     * Checks run in order: null, version, sid and type, then the parsed subtype for types 6 and 7.
     * A type 6 or 7 row whose parsed payload is null is rejected, while other types pass once the
     * first checks do.
     */
    public static boolean isSupportedSysLetter(LetterChatInfo info){
        if(info == null){
            return false;
        }

        if(!isSupportedSysLetterByVersion(info.miniVersion)){
            return false;
        }

        if(!isSupportedSysLetterByType(info.sid,info.type)){
            return false;
        }

        if(info.type == 6){
            if (info.rectImageAndText != null){
                return isSupportRectImgAndText(info.rectImageAndText.type);
            }
            return false;
        }else if(info.type == 7){

                if (info.roundImageAndText != null) {
                    return isSupportRoundImgAndText(info.roundImageAndText.type);
                }
                return false;
        }

        return true;
    }


    public static boolean isSupportedPrivateLetterByVersion(int miniVersion){
        // Passes when the message's minimum version is at most the client's; with
        // CURRENT_PRIVATE_VERSION at 1, miniVersion 1 passes and 2 fails.
        if(CURRENT_PRIVATE_VERSION >= miniVersion){
            return true;
        }
        return false;
    }

    public static boolean isSupportedPrivateLetterByVersion(LetterMsg content){
        return isSupportedPrivateLetterByVersion(content.miniVersion);
    }


    /**
     * 私信类型是否支持
     */
    public static boolean isSupportedPrivateLetterByType(int type){
        return LetterMsg.isLetterType(type);
    }

    public static boolean isSupportedPrivateLetterByType(LetterMsg content){
        return isSupportedPrivateLetterByType(content.type);
    }

    public static boolean isSupportedGroupLetterByType(int type){
        return GroupMsg.isGroupMsgType(type);
    }

    /**
     * 系统消息版本是否支持
     */
    public static boolean isSupportedSysLetterByVersion(int miniVersion){
        // Same rule, compared against CURRENT_SYS_VERSION.
        if(CURRENT_SYS_VERSION >= miniVersion){
            return true;
        }
        return false;
    }

    public static boolean isSupportedSysLetterByVersion(LetterSysMsgContent content){
        return isSupportedSysLetterByVersion(content.miniversion);
    }

    public static boolean isSupportedSysLetterByType(String sid ,int type){

        // Only the four system sids are accepted, and TextUtils.equals treats null as unequal, so
        // a null sid returns false. Types 1 to 13 inclusive pass: 13 passes and 14 fails.
        if(TextUtils.equals(sid , "1")
                || TextUtils.equals(sid , "790648249609879552")
                || TextUtils.equals(sid , "790643910363185152")
                || TextUtils.equals(sid , "790647015033274368")){
            return type > 0 && type <= 13;
        }
        return false;
    }

    public static boolean isSupportedSysLetterByType(LetterSysMsgContent content){
        return isSupportedSysLetterByType(content.sid,content.type);
    }

    public static boolean isSupportedGroupOrPrivate(int chatType, int type){
        // chatType 1 checks private types and 4 checks group types; any other chat type returns
        // false.
        if(chatType == 1) {
            return isSupportedPrivateLetterByType(type);
        }else if(chatType == 4){
            return isSupportedGroupLetterByType(type);
        }
        return false;
    }


}
