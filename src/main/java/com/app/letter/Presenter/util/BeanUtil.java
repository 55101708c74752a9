/*
 * Converts between the chat module's message and user models. Head icons and message rows become
 * MsgBO or AccountInfo, and group notifications round-trip through BaseMessage as a type code plus
 * JSON text. Incoming or sent messages become UserInfo rows that carry the last message preview
 * and its time. All methods are static and keep no state; the toUserInfo variants read the current
 * user id from AccountManager to decide whether a preview starts with the chat_you string or with
 * the sender's name. The BaseMsg variant returns an at-me row built by GroupDetailBo when the
 * current user is mentioned.
 */
package com.app.letter.Presenter.util;

import android.text.TextUtils;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.data.BaseMessage;
import com.app.letter.data.DataDef;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.MessageTools;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.message.rong.notification.CreateGroupMsgContent;
import com.app.letter.message.rong.notification.DismissGroupMsgContent;
import com.app.letter.message.rong.notification.GroupCardMsgContent;
import com.app.letter.message.rong.notification.GroupInfoMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupResultMsgContent;
import com.app.letter.message.rong.notification.LeaveGroupMsgContent;
import com.app.letter.message.rong.notification.LeavePrimeFamMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupResultMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MsgBO;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BeanUtil {
    /**
     * Builds a minimal UserInfo with type -5 from the icon's uid, name, logo and verify type, and
     * wraps it in a MsgBO with a second argument of 0. No message fields are set.
     */
    public static MsgBO convertFromHeadIcon(HeadIcon headIcon) {
        UserInfo userInfo = new UserInfo();
        userInfo.userType = -5;
        userInfo.userId = headIcon.uid;
        userInfo.userNickName = headIcon.name;
        userInfo.icon = headIcon.logo;
        userInfo.verifyType = headIcon.mVerifyType;
        return new MsgBO(userInfo, 0);
    }

    /**
     * Returns null for null input. Sex is stored as its decimal string, so a sex of 1 gives gender
     * "1". The follow status is copied as is into isRelation and also turned into a boolean via
     * AccountInfo.isRoomModeA.
     */
    public static AccountInfo toAccountInfo(MsgBO msgBO) {
        if (msgBO == null) {
            return null;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.face = msgBO.getAvatar();
        accountInfo.level = msgBO.getLevel();
        accountInfo.nickname = msgBO.getName();
        accountInfo.gender = String.valueOf(msgBO.getSex());
        accountInfo.uid = msgBO.getUid();
        accountInfo.isVerified = msgBO.getVerifyType();
        accountInfo.isRelation = msgBO.getFollowStatus();
        accountInfo.isFollow = AccountInfo.isRoomModeA(msgBO.getFollowStatus());
        accountInfo.giftMsgReadStatus = msgBO.getGiftMsgReadState();
        // A missing nickname is only logged with code 3 and the uid; the account is still
        // returned.
        if (accountInfo.nickname == null) {
            AccountInfo.logAccount(3, accountInfo.uid);
        }
        return accountInfo;
    }

    /**
     * Flattens a notification into a storable BaseMessage. The subtype goes into type and the
     * whole content goes into msgText as the JSON from buildJson, which is what toNotification
     * reads back.
     */
    public static BaseMessage toBaseMessage(BaseNotificationMsgContent notificationMsg) {
        if (notificationMsg == null) {
            return null;
        }
        BaseMessage baseMessage = new BaseMessage();
        baseMessage.groupId = notificationMsg.gid;
        baseMessage.friendId = notificationMsg.uid;
        baseMessage.type = notificationMsg.getType();
        baseMessage.msgText = notificationMsg.buildJson().toString();
        baseMessage.msgOnlineTime = notificationMsg.time;
        baseMessage.msgLocalTime = notificationMsg.localTime;
        return baseMessage;
    }

    /**
     * Rebuilds a notification from a stored BaseMessage by encoding msgText as UTF-8 and letting
     * the subclass chosen by type parse the bytes. Returns null for null input or if the encoding
     * is rejected.
     */
    public static BaseNotificationMsgContent toNotification(BaseMessage msg) {
        BaseNotificationMsgContent msgContent = null;
        if (msg != null) {
            try {
                byte[] bytes = msg.msgText.getBytes("UTF-8");
                switch (msg.type) {
                    case 0:
                        msgContent = new AdminManageMsgContent(bytes);
                        break;
                    case 1:
                        msgContent =  new DismissGroupMsgContent(bytes);
                        break;
                    case 2:
                        msgContent =  new GroupInfoMsgContent(bytes);
                        break;
                    case 3:
                        msgContent =  new RequestJoinGroupMsgContent(bytes);
                        break;
                    // Types 4 and 5 share one result class, as do types 7 and 8.
                    case 4:
                    case 5:
                        msgContent =  new RequestJoinGroupResultMsgContent(bytes);
                        break;
                    case 6:
                        msgContent =  new InviteJoinGroupMsgContent(bytes);
                        break;
                    case 7:
                    case 8:
                        msgContent =  new InviteJoinGroupResultMsgContent(bytes);
                        break;
                    case 9:
                        msgContent =  new LeaveGroupMsgContent(bytes);
                        break;
                    case 10:
                        msgContent =  new CreateGroupMsgContent(bytes);
                        break;
                    case 11:
                        msgContent =  new GroupCardMsgContent(bytes);
                        break;
                    case 12:
                        msgContent =  new LeavePrimeFamMsgContent(bytes);
                        break;
                    // Any unlisted type, including a negative one, falls back to the base class
                    // instead of returning null.
                    default:
                        msgContent = new BaseNotificationMsgContent(bytes);
                        break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return msgContent;
    }

    /**
     * Maps a system inbox entry to a row of type 2 keyed by its sid. The time field must be a
     * decimal string: Long.parseLong throws NumberFormatException otherwise, and nothing here
     * catches it.
     */
    public static UserInfo toUserInfo(LetterSysMsgContent letterSysInboxChatBean) {
        if (letterSysInboxChatBean == null) return null;
        UserInfo userInfo = new UserInfo();
        userInfo.userType = 2;
        userInfo.lastMsg = letterSysInboxChatBean.content;
        userInfo.lastMsgTime = Long.parseLong(letterSysInboxChatBean.time);
        userInfo.userId = letterSysInboxChatBean.sid;
        return userInfo;
    }

    /**
     * Maps a group notification to a row of type 4, keyed by the group id and showing the group's
     * name and avatar.
     */
    public static UserInfo toUserInfo(BaseNotificationMsgContent notificationMsgContent) {
        if (notificationMsgContent == null) return null;
        UserInfo userInfo = new UserInfo();
        userInfo.userType = 4;
        userInfo.userId = notificationMsgContent.gid;
        userInfo.userNickName = notificationMsgContent.gname;
        userInfo.icon = notificationMsgContent.gavatar;
        // Only types 4 and 7 prefix the preview with who acted: the chat_you string when uid is
        // the current user, otherwise uname. For example, uname "Ann" and display text "joined"
        // give "Ann: joined". Other types show the display text alone.
        if (notificationMsgContent.getType() == 4 ||
                notificationMsgContent.getType() == 7) {
            if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), notificationMsgContent.uid)) {
                userInfo.lastMsg = ApplicationDelegate.getApplication().getString(R.string.chat_you) + ": " + notificationMsgContent.buildChatDisplayContent();
            } else {
                userInfo.lastMsg = notificationMsgContent.uname + ": " + notificationMsgContent.buildChatDisplayContent();
            }
        } else {
            userInfo.lastMsg = notificationMsgContent.buildChatDisplayContent();
        }
        userInfo.lastMsgTime = notificationMsgContent.time;
        return userInfo;
    }

    /**
     * Builds a conversation row from a chat message. Group messages and one-to-one LetterMsg fill
     * different fields, and any other BaseMsg subclass gets only the time and type. isReceived
     * chooses which side of a LetterMsg the row describes.
     */
    public static UserInfo toUserInfo(BaseMsg baseMsg, boolean isReceived) {
        if (baseMsg == null) return null;
        UserInfo userInfo = new UserInfo();
        if (baseMsg instanceof GroupMsg) {
            userInfo.userType = 4;
            userInfo.userId = ((GroupMsg) baseMsg).gid;
            userInfo.userNickName = ((GroupMsg) baseMsg).gname;
            userInfo.userInGroup = ((GroupMsg) baseMsg).gid;
            userInfo.icon = ((GroupMsg) baseMsg).gicon;
            // These six group types show their content with no sender prefix. Every other group
            // type is prefixed with chat_you or the sender's uname.
            if (baseMsg.type == 1048608
                    || baseMsg.type == 1048609
                    || baseMsg.type == 1048610
                    || baseMsg.type == 1048611
                    || baseMsg.type == 1048613
                    || baseMsg.type == 1048614) {
                userInfo.lastMsg = baseMsg.content;
            } else {
                if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), baseMsg.sid)) {
                    userInfo.lastMsg = ApplicationDelegate.getApplication().getString(R.string.chat_you) + ": " + baseMsg.content;
                } else {
                    userInfo.lastMsg = baseMsg.uname + ": " + baseMsg.content;
                }
            }
        } else if (baseMsg instanceof LetterMsg) {
            userInfo.userType = 1;
            // The row is keyed by the other party: the sender when the message was received, the
            // recipient rid when it was sent. The worn badge follows the same choice.
            userInfo.userId = isReceived ? baseMsg.sid : ((LetterMsg) baseMsg).rid;
            userInfo.userNickName = ((LetterMsg) baseMsg).uname;
            try {
                // A sex that is not an integer, including null or empty text, becomes
                // DataDef.SEX_SECRET instead of failing.
                userInfo.userSex = Integer.parseInt(((LetterMsg) baseMsg).sex);
            } catch (NumberFormatException e) {
                userInfo.userSex = DataDef.SEX_SECRET;
            }
            userInfo.icon = ((LetterMsg) baseMsg).face;
            userInfo.verifyType = ((LetterMsg) baseMsg).verify;
            userInfo.worn_badge = isReceived ? ((LetterMsg) baseMsg).wornBadge : ((LetterMsg) baseMsg).ri_worn_badge;
            userInfo.followStatus = ((LetterMsg) baseMsg).relation;
            userInfo.level = ((LetterMsg) baseMsg).level;
            userInfo.lastMsg = ((LetterMsg) baseMsg).content;
            // Any value other than 1 is stored as 0.
            userInfo.ridSendToSid = ((LetterMsg) baseMsg).ridSendToSid == 1 ? 1 : 0;
            userInfo.age = ((LetterMsg) baseMsg).age;
            userInfo.redDot = ((LetterMsg) baseMsg).redDot;
            userInfo.offOn = ((LetterMsg) baseMsg).offOn;
            userInfo.unreadGiftMsg = baseMsg.extraInt;
            // For a received type 24 message, the expire field of the gift JSON in extra becomes
            // lastGiftTime. If the conversion returns null or expire is not a number, lastGiftTime
            // keeps its default.
            if (baseMsg.type == 24 && isReceived){
                MessageTools.ChatGiftMsg giftMsg = MessageTools.convertChatGiftMsgFromJson(baseMsg.extra);
                if (giftMsg!=null){
                    try{
                        userInfo.lastGiftTime = Long.parseLong(giftMsg.expire);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }
        }

        // sendTime must be a decimal string. This parse is not guarded and applies to every kind
        // of message.
        userInfo.lastMsgTime = Long.parseLong(baseMsg.sendTime);
        userInfo.lastMsgType = baseMsg.type;

        // With no mentions and no at-all flag, the plain row is returned.
        if ((baseMsg.atUserIds == null || baseMsg.atUserIds.size() == 0) && !baseMsg.atAll) {
            return userInfo;
        }
        // At-all counts as a mention of the current user. It replaces the message's own atUserIds
        // list, so the caller's message object is changed.
        if (baseMsg.atAll) {
            baseMsg.atUserIds = new ArrayList<>();
            baseMsg.atUserIds.add(AccountManager.getInst().getCurrentUserId());
        }
        final String currentUid = AccountManager.getInst().getCurrentUserId();
        // Only the first match matters. It records the sender and send time as an AtMeInfo on a
        // GroupDetailBo wrapping the row, and returns what packExtra produces instead of the plain
        // row.
        for (String at : baseMsg.atUserIds) {
            if (TextUtils.equals(at, currentUid)) {
                GroupDetailBo groupUserInfo = new GroupDetailBo();
                groupUserInfo.setUserInfo(userInfo);
                List<GroupDetailBo.AtMeInfo> infos = groupUserInfo.atMeList;
                GroupDetailBo.AtMeInfo atInfo = new GroupDetailBo.AtMeInfo();
                atInfo.uid = baseMsg.sid;
                atInfo.timestamp = Long.parseLong(baseMsg.sendTime);
                infos.add(atInfo);
                groupUserInfo.atMeList = infos;
                return groupUserInfo.packExtra();
            }
        }
        // Mentions that leave out the current user return the row unchanged.
        return userInfo;
    }
}
