/*
 * Builds outgoing private (LetterMsg) and group (GroupMsg) message objects from the current
 * account and a target, turns stored BaseMessage rows into LetterChatInfo view items, and decides
 * what happens to incoming system messages. Each builder stamps the message with the account's
 * uid, nickname, level, gender, face, verification and badge, the LetterVersionUtil version pair
 * and the current time, and the 0x100000 bit of the type decides which builder accepts it.
 * convertToChatInfo picks sender and receiver by direction and then parses extra or extra1
 * according to type. createChatInfo and needTimeTip build a sent item whose time tip depends on
 * the gap since the chat's last stored record.
 */
package com.cmcm.letter.util;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.dynamic.model.ShortTopRefreshEvent;
import com.cmcm.letter.data.BaseMessage;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.view.BO.ChatInfo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.chat.LetterChatInfo;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class LetterUtil {
    /**
     * Maps the four fixed sender ids that also appear in LetterVersionUtil and
     * NotifiSettingManager to small codes: "1" gives 1 and the other three give 2, 4 and 3 as
     * listed. Any other string yields -1, and a null string throws NullPointerException from the
     * String switch.
     */
    public static int parseTypeCode(String s) {
        int type = -1;
        switch (s) {
            case "1":
                type = 1;
                break;
            case "790643910363185152":
                type = 2;
                break;
            case "790648249609879552":
                type = 4;
                break;
            case "790647015033274368":
                type = 3;
        }
        return type;
    }

    /**
     * Accepts only types with the 0x100000 bit set: 1048610 is 0x100000 + 34 and passes, while 34
     * throws. The target UserInfo describes the group, so its userId becomes both rid and gid and
     * its icon, nickname and role fill the group fields. atUids and notify become the @-list and
     * the @-all flag. The current account must be non-null, since its uid is read right after the
     * check.
     */
    public static GroupMsg createGroupMsg(int type, UserInfo targetAccount, boolean notify, List<String> atUids) throws IllegalArgumentException {
        AccountInfo myAccount = AccountManager.getInstance().getCurrentAccount();
        // group message types carry the 0x100000 flag
        if ((0x100000 & type) == 0) {
            throw new IllegalArgumentException("type illegal");
        }
        String myUid = myAccount.uid;


        GroupMsg letterMsg = new GroupMsg();
        letterMsg.type = type;
        // initMessage runs after type is set but before the fields below, so any value it puts in
        // those fields is replaced.
        MessageTools.initMessage(letterMsg);
        letterMsg.sid = myUid;
        letterMsg.rid = letterMsg.gid = targetAccount.userId;
        letterMsg.gicon = targetAccount.icon;
        letterMsg.gname = targetAccount.userNickName;
        letterMsg.role = targetAccount.role;
        letterMsg.localTime = System.currentTimeMillis();
        // time holds the same millisecond value as localTime, written as a decimal string; for
        // example 123456 becomes "123456".
        letterMsg.time = letterMsg.localTime+"";
        letterMsg.uname = myAccount.nickName;
        letterMsg.level = (int) myAccount.mUserLevel;
        letterMsg.sex = myAccount.gender;
        letterMsg.face = myAccount.faceUrl;
        letterMsg.gicon = targetAccount.icon;
        letterMsg.verify = myAccount.is_verified;

        letterMsg.atUserIds = atUids;
        letterMsg.atAll = notify;
        letterMsg.version = LetterVersionUtil.version;
        letterMsg.miniversion = LetterVersionUtil.miniVersion;
        letterMsg.inBubble = ApplicationDelegate.getCommonInfo().getInBubble();
        letterMsg.worn_badge = AccountManager.getInstance().getCurrentAccount().badgeUrl;
        letterMsg.prime_family_id = LetterDispatcher.getDefault().getPrimeUserId();
        return letterMsg;
    }

    /**
     * Counterpart of createGroupMsg for one-to-one messages. It rejects any type with the 0x100000
     * bit, so 14 passes and 1048590 (0x100000 + 14) throws. The target's followStatus, rproject
     * and snsId travel with the message. worn_badge holds the sender's own badge, while the
     * target's worn_badge goes into extraJson.
     */
    public static LetterMsg createLetterMsg(int type, UserInfo targetAccount) throws IllegalArgumentException {
        AccountInfo myAccount = AccountManager.getInstance().getCurrentAccount();
        // group message types carry the 0x100000 flag
        if ((0x100000 & type) != 0) {
            throw new IllegalArgumentException("type illegal");
        }
        String myUid = myAccount.uid;
        LetterMsg letterMsg = new LetterMsg();
        letterMsg.type = type;
        MessageTools.initMessage(letterMsg);
        letterMsg.sid = myUid;
        letterMsg.rid = targetAccount.userId;
        letterMsg.localTime = System.currentTimeMillis();
        letterMsg.time = letterMsg.localTime+"";
        letterMsg.uname = myAccount.nickName;
        letterMsg.level = (int) myAccount.mUserLevel;
        letterMsg.sex = myAccount.gender;
        letterMsg.face = myAccount.faceUrl;
        letterMsg.verify = myAccount.is_verified;
        letterMsg.relation = targetAccount.followStatus;
        letterMsg.version = LetterVersionUtil.version;
        letterMsg.miniversion = LetterVersionUtil.miniVersion;
        letterMsg.inBubble = ApplicationDelegate.getCommonInfo().getInBubble();
        letterMsg.worn_badge = myAccount.badgeUrl;
        letterMsg.extraJson = targetAccount.worn_badge;
        letterMsg.rproject = targetAccount.rproject;
        letterMsg.snsId = targetAccount.snsId;
        return letterMsg;
    }

    /**
     * Visible by default: null content, an extra that parses to null, or no skip entry of type 13
     * all yield true. The first non-null entry of type 13 takes its result from a cloud-config
     * flag, and the loop stops there without looking at later entries.
     */
    public static boolean isSysMsgVisible(LetterSysMsgContent msgContent) {
        boolean returnValue = true;
        if (msgContent != null) {
            List<LetterChatInfo.SysSkipInfo> skipInfos = LetterChatInfo.parse(msgContent.extra);
            if (skipInfos != null) {
                for (LetterChatInfo.SysSkipInfo skipInfo : skipInfos) {
                    if (skipInfo != null) {
                        if (skipInfo.type == 13) {
                            returnValue = CloudConfigDefine.isPaypalEnabled();
                            break;
                        }
                    }
                }
            }

        }
        return returnValue;
    }

    /**
     * Returns whether the system message should still be shown. Type 8 hands its content to
     * DataController and is hidden. Type 2 defers to isSysMsgVisible. Type 9 posts a
     * ShortTopRefreshEvent on the default EventBus and is hidden. Every other type is shown.
     * msgContent must be non-null, since its type is read directly.
     */
    public static boolean handleSysMsg(LetterSysMsgContent msgContent) {
        if (msgContent.type == 8) {
            DataController.getInstance().requestWithResult(msgContent.content);
            return false;
        } else if (msgContent.type == 2) {
            return isSysMsgVisible(msgContent);
        } else if (msgContent.type == 9) {
            EventBus.getDefault().ja(new ShortTopRefreshEvent(msgContent.content));
            return false;
        }
        return true;
    }

    /**
     * Unlike createGroupMsg, this skips the 0x100000 type check and MessageTools.initMessage,
     * takes the role from GroupDetailBo.getMyRole(), and clears both @ fields.
     */
    public static GroupMsg createGroupMsgFromDetail(int type, GroupDetailBo groupDetailBo) {
        AccountInfo account = AccountManager.getInstance().getCurrentAccount();
        String myUid = account.uid;
        GroupMsg letterMsg = new GroupMsg();
        letterMsg.type = type;
        letterMsg.sid = myUid;
        letterMsg.gid = groupDetailBo.getUserInfo().userId;
        letterMsg.rid = groupDetailBo.getUserInfo().userId;
        letterMsg.gicon = groupDetailBo.getUserInfo().icon;
        letterMsg.gname = groupDetailBo.getUserInfo().userNickName;
        letterMsg.role = groupDetailBo.getMyRole();
        letterMsg.localTime = System.currentTimeMillis();
        letterMsg.time = letterMsg.localTime+"";
        letterMsg.uname = account.nickName;
        letterMsg.level = (int) account.mUserLevel;
        letterMsg.sex = account.gender;
        letterMsg.face = account.faceUrl;
        letterMsg.verify = account.is_verified;
        letterMsg.atUserIds = null;
        letterMsg.atAll = false;
        letterMsg.version = LetterVersionUtil.version;
        letterMsg.miniversion = LetterVersionUtil.miniVersion;
        letterMsg.inBubble = ApplicationDelegate.getCommonInfo().getInBubble();
        letterMsg.worn_badge = AccountManager.getInstance().getCurrentAccount().badgeUrl;
        letterMsg.prime_family_id = LetterDispatcher.getDefault().getPrimeUserId();
        return letterMsg;
    }

    /**
     * Each UserInfo field takes the ChatInfo value on its line; for example followOff is true only
     * when getGiftCount() returns exactly 1. The UserInfo goes to DataController.requestUserDelete
     * only after every field is copied.
     */
    public static void fillUserInfo(UserInfo userInfo, ChatInfo chatInfo) {
        userInfo.followOff = chatInfo.getGiftCount() == 1;
        userInfo.followStatus = chatInfo.badgeCount;
        userInfo.ridSendToSid = ChatInfo.mutedToInt(chatInfo);
        userInfo.sidSendToSid = ChatInfo.blockedToInt(chatInfo);
        userInfo.sendStrangerGT20 = chatInfo.isFollowed();
        userInfo.isFirstChat = chatInfo.isOnline();
        userInfo.inBubble = chatInfo.getScore();
        userInfo.rproject = chatInfo.getTitle();
        userInfo.snsId = chatInfo.getSubtitle();
        userInfo.issigning = chatInfo.getSignature();
        DataController.getInstance().requestUserDelete(userInfo);
    }

    /**
     * Returns null for a null message. sendOrReceive 2 is a received item: it goes on the left
     * (positionType 1), the friend is the sender, and face and verify come from userInfo.
     * sendOrReceive 1 is a sent item: it goes on the right (0), the local account is the sender,
     * and its own face is used. Any other value leaves sid, rid and face unset.
     */
    public static LetterChatInfo convertToChatInfo(BaseMessage msg,
            UserInfo userInfo, Map<String, UserInfo> userCache, AccountInfo myAccount) {
        LetterChatInfo chatInfo = null;
        if (msg != null) {
            chatInfo = new LetterChatInfo();

            if (msg.sendOrReceive == 2) {
                chatInfo.positionType = 1;// 左侧 receive
                chatInfo.rid = myAccount.uid;
                chatInfo.sid = msg.friendId;
                chatInfo.face = userInfo.icon;
                chatInfo.verify = userInfo.verifyType;
            } else if (msg.sendOrReceive == 1) {
                chatInfo.positionType = 0;// 右侧send
                chatInfo.rid = userInfo.userId;
                chatInfo.sid = myAccount.uid;
                chatInfo.face = myAccount.faceUrl;
            }
            // Nickname and badge come from the cached entry for the sender id, and they stay unset
            // when the cache or the entry is missing.
            if (userCache != null) {
                UserInfo msgUserInfo = userCache.get(chatInfo.sid);
                if (msgUserInfo != null) {
                    chatInfo.uname = msgUserInfo.userNickName;
                    chatInfo.worn_badge = msgUserInfo.worn_badge;
                    chatInfo.inBubble = userInfo.inBubble;
                }
            }
            chatInfo.type = msg.type;
            chatInfo.gid = msg.groupId;
            chatInfo.extra = msg.extra;
            chatInfo.extra1 = msg.extra1;
            // Only the payload that matches the type is parsed. Types 2, 3 and 13 read extra, and
            // types 4, 5, 39, 6 and 7 read extra1. Other types keep just the raw strings.
            if (chatInfo.type == 2) {
                chatInfo.skipInfos = LetterChatInfo.parse(chatInfo.extra);
            }
            if (chatInfo.type == 3) {
                chatInfo.levelMsg = LetterChatInfo.LevelMsg.parse(chatInfo.extra);
            }
            if (chatInfo.type == 4) {
                chatInfo.verifiedMsg = LetterChatInfo.VerifiedMsg.parse(chatInfo.extra1);
            }
            if (chatInfo.type == 5
                || chatInfo.type == 39) {
                chatInfo.imageTextMsg = LetterChatInfo.ImageTextMsg.parse(chatInfo.extra1);
            }
            if (chatInfo.type == 6) {
                chatInfo.rectImageAndText = LetterChatInfo.RectImageAndText.parse(chatInfo.extra1);
            }
            if (chatInfo.type == 7) {
                chatInfo.roundImageAndText = LetterChatInfo.RoundImageAndText
                    .parse(chatInfo.extra1);
            }
            if (chatInfo.type == 13) {
                chatInfo.imageFullTextInfos = LetterChatInfo.ImageFullTextInfo
                    .parse(chatInfo.extra);
            }
            chatInfo.severTime = msg.msgOnlineTime;
            chatInfo.localTime = msg.msgLocalTime;
            chatInfo.content = msg.msgText;
            chatInfo.sendMsgStatus = msg.sendStatus;
            chatInfo.needDisplayTime = msg.needDisplayTime;
            chatInfo.miniversion = msg.miniVersion;
            chatInfo.version = msg.version;
        }
        return chatInfo;
    }

    /**
     * Adds the current account, converted to a UserInfo, and, for userType 1 or -5, the chat
     * partner as well. userType 4 adds only the account. Other types, or a null account or user,
     * add nothing. An existing entry with the same uid is replaced.
     */
    public static void putChatUsers(Map<String, UserInfo> msgUsers,
            UserInfo userInfo) {
        AccountInfo myAccount = AccountManager.getInstance().getCurrentAccount();
        if (myAccount != null & userInfo != null) {
            UserInfo myInfo = UserInfo.fromAccount(myAccount);
            if (userInfo.userType == 1
                || userInfo.userType == -5) {
                msgUsers.put(myAccount.uid, myInfo);
                msgUsers.put(userInfo.userId, userInfo);
            } else if (userInfo.userType == 4) {
                msgUsers.put(myAccount.uid, myInfo);
            }
        }
    }

    /**
     * Builds the item for a message this account is sending: it goes on the right (positionType
     * 0), myAccountInfo is the sender, both timestamps are currentTime, and sendMsgStatus starts
     * at 263. object must be a String or null, since it is cast. imageKey goes into extra for
     * types 24 and 1048610 and into extra1 for every other type.
     */
    public static LetterChatInfo createChatInfo(Object object,String imageKey,int type,long currentTime,UserInfo userInfo, AccountInfo myAccountInfo,int chatType,String orderId) {
        LetterChatInfo msg = new LetterChatInfo();
        msg.rid = userInfo.userId;
        msg.sid = myAccountInfo.uid;
        msg.localTime = currentTime;
        msg.severTime = currentTime;
        msg.verify = myAccountInfo.is_verified;
        msg.level = (int) myAccountInfo.mUserLevel;
        msg.face = myAccountInfo.faceUrl;
        msg.positionType = 0;
        msg.sendMsgStatus = 263;
        // chatType, not the message type, decides which store needTimeTip reads.
        msg.needDisplayTime = needTimeTip(chatType, orderId, currentTime);
        msg.content = (String) object;
        if (type == 24 || type == 1048610) {
            msg.extra = imageKey;
        } else {
            msg.extra1 = imageKey;
        }
        msg.type = type;
        msg.uname = myAccountInfo.nickName;
        msg.worn_badge = userInfo.worn_badge;
        msg.inBubble = userInfo.inBubble;
        return msg;
    }

    /**
     * Returns 1 when more than 15 minutes (900000 ms) have passed since the chat's last record,
     * and 0 otherwise. Types 2, 1 and 4 read the value for id from the system, private or group
     * store and treat it as a millisecond time. Any other type uses 0, so gap equals now. Example:
     * now 1000000 and last 50000 give a gap of 950000, which is above 900000, so the result is 1;
     * a last value of 200000 gives 800000, so the result is 0.
     */
    public static int needTimeTip(int type, String id, long now) {
        long time;
        if (type == 2) {
            time = (DataController.getInstance().getSysMsgCount(id));
        } else if (type == 1) {
            time = (DataController.getInstance().getMsgContentCount(id));
        } else if (type == 4) {
            time = (DataController.getInstance().getGroupMsgCount(id));
        } else {
            time = 0;
        }
        long gap = now - time;
        LogUtils.d("LetterChatAdapter",
            "time = " + now + " lastRecordTimeStamp = " + time + " gap = " + gap);
        if (gap > 15 * 60 * 1000) {
            return 1;
        } else {
            return 0;
        }
    }
}
