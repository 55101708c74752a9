/*
 * Holds the process-wide message protocol version numbers and decides whether a message type or
 * chat item can be handled. isShowable chains three checks: the item's miniversion against
 * supportedVersion, then its sender id and type through isSupportedChat, then, for types 6 and 7,
 * the parsed image-text subtype against the sets in LetterSysMsgContent. The static fields are
 * public and mutable, and version and miniVersion are written into each GroupMsg and LetterMsg
 * that LetterUtil builds.
 */
package com.cmcm.letter.util;

import android.text.TextUtils;

import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.cmcm.letter.view.chat.LetterChatInfo;

public class LetterVersionUtil {

    public static int version = 1;
    public static int miniVersion = 1;
    public static boolean sendFlag = false;
    public static boolean receiveFlag = false;
    public static int supportedVersion = 1;


    /**
     * chatType 1 checks the private-message type set and chatType 4 the group set; any other chat
     * type is unsupported.
     */
    public static boolean isTypeSupported(int chatType, int type) {
        if (chatType == 1) {
            return isLetterMsgType(type);
        } else if (chatType == 4) {
            return isGroupMsgType(type);
        } else {
            return false;
        }
    }


    /**
     * An item is shown only when every check passes. A type 6 or 7 item with no parsed payload is
     * not shown.
     */
    public static boolean isShowable(LetterChatInfo chatInfo) {
        if (chatInfo == null) {
            return false;
        }
        if (isMiniVersionSupported(chatInfo.miniversion)) {
            if (isSupportedChat(chatInfo.sid, chatInfo.type)) {
                // 必须支持某些类型
                if (chatInfo.type == 6) {
                    LetterChatInfo.RectImageAndText rectImageAndText = chatInfo.rectImageAndText;
                    if (rectImageAndText != null) {
                        return isSysRectImageText(rectImageAndText.type);
                    }
                } else if (chatInfo.type == 7) {
                    LetterChatInfo.RoundImageAndText roundImageAndText = chatInfo
                        .roundImageAndText;
                    if (roundImageAndText != null) {
                        return isSysRoundImageText(roundImageAndText.type);
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isSysImageText(int type) {
        return LetterSysMsgContent.TypeSystemImageText.contains(type);
    }


    public static boolean isSysRectImageText(int type) {
        return LetterSysMsgContent.TypeSystemRectImageAndText.contains(type);
    }


    /**
     * Only the four fixed sender ids qualify. For example sid "1" with type 13 passes and with
     * type 14 fails, and any other sid fails whatever the type. TextUtils.equals treats a null sid
     * as no match.
     */
    public static boolean isSupportedChat(String letterGroup, int type) {
        // 系统账号消息，type 需在 1-13 范围内
        if (TextUtils.equals(letterGroup, "1")
            || TextUtils.equals(letterGroup, "790648249609879552")
            || TextUtils.equals(letterGroup, "790643910363185152")
            || TextUtils.equals(letterGroup, "790647015033274368")) {
            return type >= 1
                && type <= 13;
        }
        return false;
    }


    public static boolean isSysRoundImageText(int type) {
        return LetterSysMsgContent.TypeSystemRoundImageAndText.contains(type);
    }

    public static boolean isGroupMsgType(int type) {
        return GroupMsg.isGroupTypeCode(type);

    }

    public static boolean isLetterMsgType(int type) {
        return LetterMsg.isLetterType(type);
    }

    /**
     * Compares against version, not supportedVersion. With version at 1, a required version of 2
     * returns false.
     */
    public static boolean isVersionSupported(int version1) {
        // 版本支持大于目标版本
        return LetterVersionUtil.version >= version1;
    }

    /**
     * With supportedVersion at its initial 1, an item with miniversion 0 or 1 passes and one with
     * 2 fails.
     */
    public static boolean isMiniVersionSupported(int appMiniversion) {
        // 版本支持大于目标版本
        return LetterVersionUtil.supportedVersion >= appMiniversion;
    }
}
