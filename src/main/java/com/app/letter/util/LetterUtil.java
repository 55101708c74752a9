/*
 * Builds and converts chat message objects for private, group and system conversations.
 * convertToMsgOnSend and convertBaseMsgToLetterChat produce LetterChatInfo rows for the chat
 * screen. The first builds its row from an outgoing message and the second from a stored
 * BaseMessage, and getNeedShowTime decides whether a time stamp is shown by comparing against the
 * last message time that DataController keeps. constructGroupMsg and constructLetterMsg fill
 * GroupMsg and LetterMsg payloads, taking the sender fields from the current account in
 * AccountManager. The remaining helpers map system sids to codes, decide whether incoming system
 * messages are dispatched, and copy ChatInfo results back into a stored UserInfo.
 */
package com.app.letter.util;

import android.content.Context;

import com.app.common.runtime.ApplicationDelegate;
import com.app.dynamic.model.ShortTopRefreshEvent;
import com.app.letter.Presenter.LetterHelpPresenter;
import com.app.letter.data.BaseMessage;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.MessageTools;
import com.app.letter.view.BO.ChatInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.util.CloudConfigDefine;
import com.app.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class LetterUtil {


    /**
     * Builds the local row for a message the current account is sending. Sender fields come from
     * mInfo and the receiver id from info, and both time fields hold localTime because no server
     * time exists yet. text must be a String, or the cast throws ClassCastException. chatListType
     * and sid tell getNeedShowTime which conversation's last time to compare against.
     */
    public static LetterChatInfo convertToMsgOnSend(Object text, String appendix, int chatType, long localTime, UserInfo info, AccountInfo mInfo, int chatListType, String sid) {
        LetterChatInfo chatinfo = new LetterChatInfo();
        chatinfo.rid = info.userId;
        chatinfo.sid = mInfo.uid;
        chatinfo.localTime = localTime;
        chatinfo.severTime = localTime;

        chatinfo.verify = mInfo.isVerified;
        chatinfo.level = (int) mInfo.level;
        chatinfo.face = mInfo.face;
        // Position 0 is the same value convertBaseMsgToLetterChat gives to messages this account
        // sent (sendOrReceive 1).
        chatinfo.postionType = 0;
        chatinfo.sendMsgStatus = 263;
        chatinfo.needDisplayTime = getNeedShowTime(chatListType, sid, localTime);
        chatinfo.content = (String) text;
        // Only these two types put the appendix in extra; every other type puts it in extra1.
        if (chatType == 24 || chatType == 1048610) {
            chatinfo.extra = appendix;
        } else {
            chatinfo.extra1 = appendix;
        }
        chatinfo.type = chatType;
        chatinfo.uname = mInfo.nickname;
        // Badge and bubble are taken from info, the receiver's UserInfo, not from the sender's
        // account.
        chatinfo.wornBadge = info.worn_badge;
        chatinfo.inBubble = info.inBubble;
        return chatinfo;
    }

    /**
     * 按会话类型把自己(和对方)的 UserInfo 放入 map
     */
    public static void initChatMapUserInfos(Map<String, UserInfo> map, UserInfo userInfo) {
        AccountInfo accountInfo = AccountManager.getInst().getAccountInfo();
        // Uses the non-short-circuit &, so both null checks are evaluated; nothing is added when
        // either value is null. An existing entry with the same id is replaced.
        if (accountInfo != null & userInfo != null) {
            UserInfo self = UserInfo.fromAccount(accountInfo);
            // userType 4 stores only the account's own entry, and 1 and -5 also store the target.
            // Any other userType leaves the map untouched.
            switch (userInfo.userType) {
                case 4:
                    //只有自己
                    map.put(accountInfo.uid, self);
                    break;
                case 1:
                case -5:
                    //自己和对方
                    map.put(accountInfo.uid, self);
                    map.put(userInfo.userId, userInfo);
                    break;
            }

        }
    }

    /**
     * A red point is shown for the four system sids unless system no-disturb is set for that sid.
     * For every other sid it is shown unless LetterHelpPresenter reports option 1 enabled for it.
     * mAppealStatus is compared with equals, so a null value throws NullPointerException.
     */
    public static boolean getIsShowRedPoint(Context context, String mAppealStatus) {
        boolean is_show;
        if (mAppealStatus.equals("1")
                || mAppealStatus.equals("790643910363185152")
                || mAppealStatus.equals("790647015033274368")
                || mAppealStatus.equals("790648249609879552")) {//系统通知
            is_show = !NotifiSettingManager.getInstance(context).getIsSystemNoDisturb(mAppealStatus);
        } else {
            is_show = !LetterHelpPresenter.getInstance().isEnabled(1, mAppealStatus);
        }

        return is_show;
    }

    /**
     * 与本地记录的时间相差超过15分钟时返回1 需要显示时间 否则返回0
     */
    public static int getNeedShowTime(int chat_list_type, String sid, long msgtime) {
        // A list type other than 1, 2 or 4 keeps 0 here, so the gap equals msgtime and any
        // positive time returns 1.
        long lastRecordTimeStamp = 0l;
        if (chat_list_type == 2) {//系统的
            lastRecordTimeStamp = DataController.getInstance().getConversationLastMsgTime(sid);
        } else if (chat_list_type == 1) {
            //单聊的
            lastRecordTimeStamp = DataController.getInstance().getRecordLastMsgTime(sid);
        } else if (chat_list_type == 4) {
            //群聊的
            lastRecordTimeStamp = DataController.getInstance().getGroupLastMsgTime(sid);
        }
        // Example: with the last message at 1,000,000 ms and a new one at 1,900,000, the gap is
        // 900,000 (exactly 15 minutes) and the result is 0; at 1,900,001 it is 1. A msgtime
        // earlier than the recorded one gives a negative gap, which returns 0.
        long gap = msgtime - lastRecordTimeStamp;
        LogUtils.d("LetterChatAdapter", "time = " + msgtime + " lastRecordTimeStamp = " + lastRecordTimeStamp + " gap = " + gap);
        if (gap <= 900000L) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 把 BaseMessage 转换为界面上的 LetterChatInfo
     * 一些界面显示的信息  需要在这里转化
     */
    public static LetterChatInfo convertBaseMsgToLetterChat(BaseMessage msg, UserInfo mTargetUserInfo, Map<String, UserInfo> infos, AccountInfo info) {
        LetterChatInfo re = null;
        if (msg != null) {
            re = new LetterChatInfo();
            // sendOrReceive 2 is a received message: position 1, sender is the friend, and face
            // and verify come from mTargetUserInfo. Value 1 is a message sent by this account:
            // position 0 with the account's own face. Any other value leaves rid, sid, face and
            // position unset. mTargetUserInfo and info must be non-null in both branches.
            switch (msg.sendOrReceive) {
                case 2:
                    re.postionType = 1;
                    re.rid = info.uid;
                    re.sid = msg.friendId;
                    re.face = mTargetUserInfo.icon;
                    re.verify = mTargetUserInfo.verifyType;
                    break;
                case 1:
                    re.postionType = 0;
                    re.rid = mTargetUserInfo.userId;
                    re.sid = info.uid;
                    re.face = info.face;

                    break;
            }
            // Name and badge come from the infos entry keyed by the sender id, such as the map
            // initChatMapUserInfos fills, while the bubble style always comes from the target
            // user. If infos is null or has no entry, uname, wornBadge and inBubble stay unset.
            if (infos != null) {
                UserInfo own = infos.get(re.sid);
                if (own != null) {
                    re.uname = own.userNickName;
                    re.wornBadge = own.worn_badge;
                    re.inBubble = mTargetUserInfo.inBubble;
                }
            }
            re.type = msg.type;
            re.gid = msg.groupId;
            re.extra = msg.extra;
            re.extra1 = msg.extra1;
            // Parses the type-specific payload into its own field. Types 2, 3 and 13 parse extra,
            // while 4, 5, 6, 7 and 39 parse extra1. Any other type keeps only the raw extra
            // strings.
            switch (re.type) {
                case 2:
                    re.sysSkipInfos = LetterChatInfo.parseSysSkipInfos(re.extra);
                    break;
                case 3:
                    re.levelMsg = LetterChatInfo.LevelMsg.parse(re.extra);
                    break;
                case 4:
                    re.verifiedMsg = LetterChatInfo.VerifiedMsg.parse(re.extra1);
                    break;
                case 5:
                case 39:
                    re.imageTextMsg = LetterChatInfo.ImageTextMsg.parse(re.extra1);
                    break;
                case 6:
                    re.rectImageAndText = LetterChatInfo.RectImageAndText.parse(re.extra1);
                    break;
                case 7:
                    re.roundImageAndText = LetterChatInfo.RoundImageAndText.parse(re.extra1);
                    break;
                case 13:
                    re.textLinkInfos = LetterChatInfo.TextLinkInfo.parseList(re.extra); // the list the row and its click read
                    break;
                default:
                    break;
            }
            // The stored needDisplayTime is copied as is, not recomputed with getNeedShowTime.
            re.severTime = msg.msgOnlineTime;
            re.localTime = msg.msgLocalTime;
            re.content = msg.msgText;
            re.sendMsgStatus = msg.sendStatus;
            re.needDisplayTime = msg.needDisplayTime;
            re.miniVersion = msg.miniVersion;
            re.version = msg.version;

        }

        return re;
    }

    /**
     * 根据系统消息的 sid 返回接口上传的类型, 未知 sid 返回 -1
     */
    public static int getPmessage_re(String sid) {
        int re = -1;
        // A switch on a null String throws NullPointerException. The codes do not follow the case
        // order: "790648249609879552" maps to 4 and "790647015033274368" maps to 3.
        switch (sid) {
            case "1":
                re = 1;
                break;
            case "790643910363185152":
                re = 2;
                break;
            case "790648249609879552":
                re = 4;
                break;
            case "790647015033274368":
                re = 3;
                break;
            default:
                break;
        }
        return re;
    }

    /**
     * 判断收到的系统消息是否需要分发
     */
    public static boolean shouldDispatch(LetterSysMsgContent msg) {
        // Types 8 and 9 are consumed here and never dispatched. Type 8 asks DataController for
        // chat history keyed by the content, and type 9 posts a ShortTopRefreshEvent with the
        // content on the default EventBus. Every other type is dispatched, with type 2 as the
        // exception handled below. msg must be non-null.
        if (msg.type == 8) {
            DataController.getInstance().requestChatHistory(msg.content);
            return false;
        } else if (msg.type == 2) {
            // Type 2 is dispatched when the skip list is null or has no type 13 entry. Otherwise
            // the first type 13 entry makes CloudConfigDefine.isShowPaypal decide, and null
            // entries are skipped.
            List<LetterChatInfo.SysSkipInfo> lists = LetterChatInfo.parseSysSkipInfos(msg.extra);
            if (null == lists) {
                return true;
            } else {
                for (LetterChatInfo.SysSkipInfo info : lists) {
                    if (null != info && info.type == 13) {
                        return CloudConfigDefine.isShowPaypal();
                    }
                }
                return true;
            }
        } else if (msg.type == 9) {
            EventBus.getDefault().post(new ShortTopRefreshEvent(msg.content));
            return false;
        }
        return true;
    }


    /**
     * 用 ChatInfo 更新本地 UserInfo 并保存
     */
    public static void updateInfoAfterQueryReject(UserInfo info, ChatInfo msg) {
        // Overwrites the listed relation and chat-permission fields of info from msg, then hands
        // the same object to DataController.sendUserInfo. Fields not assigned here keep their old
        // values. The two status getters take msg itself as their argument.
        info.followOff = (msg.getFollowOff() == 1);
        info.followStatus = msg.relation;
        info.ridSendToSid = msg.getMsgStatus(msg);
        info.sidSendToSid = msg.getReceiveStatus(msg);
        info.sendStrangerGT20 = msg.getSendStrangerGT20();
        info.isFirstChat = msg.getIsFirstChat();
        info.inBubble = msg.getInbubble();
        info.rproject = msg.getRproject();
        info.snsId = msg.getSns_id();
        info.issigning = msg.getIssigning();

        DataController.getInstance().sendUserInfo(info);
    }

    /**
     * Builds a group message from a GroupDetailBo, whose UserInfo supplies the group id (used for
     * both gid and rid), icon and name. Sender fields come from the current account, which must
     * exist or the first access throws NullPointerException. This overload neither checks the type
     * nor calls fillNonTextMsgContent, and it sets no @ targets.
     */
    public static GroupMsg constructGroupMsg(int type, GroupDetailBo userInfo) {
        AccountInfo mInfo = AccountManager.getInst().getAccountInfo();
        GroupMsg msg = new GroupMsg();
        msg.type = type;
        msg.sid = mInfo.uid;
        msg.gid = userInfo.getUserInfo().userId;
        msg.rid = userInfo.getUserInfo().userId;
        msg.gicon = userInfo.getUserInfo().icon;
        msg.gname = userInfo.getUserInfo().userNickName;
        msg.role = userInfo.getRole();
        msg.localTime = System.currentTimeMillis();
        // sendTime is the same millisecond value as localTime, written as a decimal string.
        msg.sendTime = msg.localTime + "";
        msg.uname = mInfo.nickname;
        msg.level = (int) mInfo.level;
        msg.sex = mInfo.gender;
        msg.face = mInfo.face;
        msg.verify = mInfo.isVerified;
        msg.atUserIds = null;//不展示@谁
        msg.atAll = false;
        msg.version = LetterVersionUtil.CURRENT_PRIVATE_VERSION;
        msg.miniVersion = LetterVersionUtil.MINI_PRIVATE_VERSION;
        msg.inBubble = ApplicationDelegate.getCommonInfo().getLetterPopStyle();
        msg.wornBadge = AccountManager.getInst().getAccountInfo().wornBadge;
        msg.primeFamilyId = LetterDispatcher.getDefault().getMainKingdomGid();
        return msg;
    }
    /**
     * The type must have the 0x100000 bit set. For example, 1048590 (0x10000E) passes, while 14
     * throws IllegalArgumentException before any message is built. atUserIds is stored as passed,
     * with no null check.
     */
    public static GroupMsg constructGroupMsg(int type, UserInfo userInfo, boolean atAll, List<String> atUserIds) throws IllegalArgumentException {
        AccountInfo mInfo = AccountManager.getInst().getAccountInfo();
        if ((type & 0x100000) == 0)
            throw new IllegalArgumentException("type illegal");
        GroupMsg msg = new GroupMsg();
        msg.type = type;
        // Runs once type is assigned and before the sender and group fields, so any field it fills
        // that is assigned later here is overwritten.
        MessageTools.fillNonTextMsgContent(msg);
        msg.sid = mInfo.uid;
        msg.gid = userInfo.userId;
        msg.rid = userInfo.userId;
        msg.gicon = userInfo.icon;
        msg.gname = userInfo.userNickName;
        msg.role = userInfo.role;
        msg.localTime = System.currentTimeMillis();
        msg.sendTime = msg.localTime + "";
        msg.uname = mInfo.nickname;
        msg.level = (int) mInfo.level;
        msg.sex = mInfo.gender;
        msg.face = mInfo.face;
        msg.gicon = userInfo.icon;
        msg.verify = mInfo.isVerified;
        msg.atUserIds = atUserIds;
        msg.atAll = atAll;
        msg.version = LetterVersionUtil.CURRENT_PRIVATE_VERSION;
        msg.miniVersion = LetterVersionUtil.MINI_PRIVATE_VERSION;
        msg.inBubble = ApplicationDelegate.getCommonInfo().getLetterPopStyle();
        msg.wornBadge = AccountManager.getInst().getAccountInfo().wornBadge;
        msg.primeFamilyId = LetterDispatcher.getDefault().getMainKingdomGid();
        return msg;
    }

    /**
     * Mirrors the group check: any type with the 0x100000 bit set throws, so 14 passes and 1048590
     * is rejected. Receiver-side relation, badge, rproject and snsId come from userInfo, and no
     * group fields are set.
     */
    public static LetterMsg constructLetterMsg(int type, UserInfo userInfo) throws IllegalArgumentException {
        AccountInfo mInfo = AccountManager.getInst().getAccountInfo();
        if ((type & 0x100000) != 0)
            throw new IllegalArgumentException("type illegal");
        LetterMsg msg = new LetterMsg();
        msg.type = type;
        MessageTools.fillNonTextMsgContent(msg);
        msg.sid = mInfo.uid;
        msg.rid = userInfo.userId;
        msg.localTime = System.currentTimeMillis();
        msg.sendTime = msg.localTime + "";
        msg.uname = mInfo.nickname;
        msg.level = (int) mInfo.level;
        msg.sex = mInfo.gender;
        msg.face = mInfo.face;
        msg.verify = mInfo.isVerified;
        msg.relation = userInfo.followStatus;
        msg.version = LetterVersionUtil.CURRENT_PRIVATE_VERSION;
        msg.miniVersion = LetterVersionUtil.MINI_PRIVATE_VERSION;
        msg.inBubble = ApplicationDelegate.getCommonInfo().getLetterPopStyle();
        msg.wornBadge = mInfo.wornBadge;
        msg.ri_worn_badge = userInfo.worn_badge;
        msg.rproject = userInfo.rproject;
        msg.snsId = userInfo.snsId;
        return msg;
    }
}
