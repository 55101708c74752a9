/*
 * Converts between chat message objects and conversation-list entries. It builds UserInfo rows
 * from private, group, system and notification messages, turns a HeadIcon into a ConversationItem
 * and a ConversationItem into an AccountInfo, and turns a BaseMessage's text into the matching
 * group-notification content class. fromMsg also derives the preview line shown for a
 * conversation. When a message mentions the current user, fromMsg returns the result of a packed
 * GroupDetailBo carrying the mention instead of the plain UserInfo. The current user id from
 * UserSession decides both the "you" prefixes and the mention check.
 */
package app.letter.convert;

import android.text.TextUtils;

import com.app.chatcommon.R;
import com.app.letter.data.BaseMessage;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.message.rong.notification.CreateGroupMsgContent;
import com.app.letter.message.rong.notification.CreateKingDomMsgContent;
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
import com.app.user.account.AccountInfo;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.context.AppState;
import app.data.MsgTableNames;
import app.family.data.ConversationItem;
import app.letter.chat.MessageJsonUtil;
import app.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MsgInfoConverter {

    /**
     * The entry gets category -5, verifyType is taken from the icon's level, and it is wrapped as
     * a ConversationItem with 0 as the second argument.
     */
    public static ConversationItem toUserInfo(HeadIcon headIcon) {
        UserInfo userInfo = new UserInfo();
        userInfo.category = -5;
        userInfo.userId = headIcon.key;
        userInfo.userNickName = headIcon.userName;
        userInfo.icon = headIcon.faceUrl;
        userInfo.verifyType = headIcon.level;
        return new ConversationItem(userInfo, 0);
    }

    public static AccountInfo toAccountInfo(ConversationItem user) {
        if (user == null) {
            return null;
        }
        AccountInfo account = new AccountInfo();

        account.nickname = user.getTitle();
        account.level = user.getGroupLevel();
        account.face = user.getAvatar();
        // The same fields BeanUtil.toAccountInfo fills: sex as text (3 becomes "3"), verify type,
        // follow relation, followed flag and gift-letter read state.
        account.gender = String.valueOf(user.getState());
        account.uid = user.getConvId();
        account.isVerified = user.getMuteFlag();
        account.isRelation = user.getCategory();

        // isFollow is derived from the same category value stored in isRelation.
        account.isFollow = AccountInfo.isRoomModeA(user.getCategory());
        account.giftMsgReadStatus = user.getMsgType();

        // A missing avatar is logged with code 3 and the uid; the account is still returned.
        if(account.face == null) {
            AccountInfo.logAccount(3, account.uid);
        }
        return account;
    }

    /**
     * The message text is encoded as UTF-8, and message.type picks the content class: 4 and 5
     * share one class, 7 and 8 share another, and unlisted types get the base class. A null
     * message returns null. msgText must be non-null.
     */
    public static BaseNotificationMsgContent toNotificationContent(BaseMessage message) {
        if (message != null) {
            try {
                byte[] bytes = message.msgText.getBytes("UTF-8");
                switch (message.type) {
                    case 0:
                        return new AdminManageMsgContent(bytes);
                    case 1:
                        return new DismissGroupMsgContent(bytes);
                    case 2:
                        return new GroupInfoMsgContent(bytes);
                    case 3:
                        return new RequestJoinGroupMsgContent(bytes);
                    case 4:
                    case 5:
                        return new RequestJoinGroupResultMsgContent(bytes);
                    case 6:
                        return new InviteJoinGroupMsgContent(bytes);
                    case 7:
                    case 8:
                        return new InviteJoinGroupResultMsgContent(bytes);
                    case 9:
                        return new LeaveGroupMsgContent(bytes);
                    case 10:
                        return new CreateGroupMsgContent(bytes);
                    case 11:
                        return new GroupCardMsgContent(bytes);
                    case 12:
                        return new LeavePrimeFamMsgContent(bytes);
                    case 13:
                        return new CreateKingDomMsgContent(bytes);

                    default:
                        return new BaseNotificationMsgContent(bytes);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * matchLast picks, for a private letter, the sender id over the receiver id and the worn badge
     * over extraText. Only with matchLast set is a coin-gift expiry parsed.
     */
    public static UserInfo fromMsg(BaseMsg msg, boolean matchLast) {
        if (msg == null) {
            return  null;
        }

        UserInfo userInfo = new UserInfo();
        if (msg instanceof GroupMsg) {
            // Group conversations use category 4 and store the group id as both groupId and
            // userId.
            userInfo.category = 4;
            userInfo.groupId = userInfo.userId = ((GroupMsg) msg).gid;
            userInfo.userNickName = ((GroupMsg) msg).gname;
            userInfo.icon = ((GroupMsg) msg).gicon;

            // these message types show their content without a sender prefix
            switch (msg.type) {
                case 1048608:
                case 1048609:
                case 1048610:
                case 1048611:
                case 1048613:
                case 1048614:
                    userInfo.lastMsg = msg.content;
                    break;

                default:
                    // Other types are prefixed with the sender: the localized "you" string when
                    // the current user sent it, else the sender's uname, for example "Ann: hi".
                    if (TextUtils.equals(UserSession.getInstance().getUserId(), msg.sid)) {
                        userInfo.lastMsg = AppState.getApplication().getString(R.string.chat_you)
                                + ": " + msg.content;
                    } else {
                        userInfo.lastMsg = msg.uname + ": " + msg.content;
                    }
                    break;
            }
        } else if (msg instanceof LetterMsg) {
            userInfo.category = 1;
            userInfo.userId = matchLast ? msg.sid : msg.rid;
            userInfo.userNickName = msg.uname;
            try {
                // A non-numeric or null sex gives -1; Integer.parseInt throws
                // NumberFormatException for null as well.
                userInfo.userSex = Integer.parseInt(msg.sex);
            } catch (NumberFormatException e) {
                userInfo.userSex = MsgTableNames.MINUS_ONE;
            }
            userInfo.icon = msg.face;
            userInfo.verifyType = msg.verify;

            userInfo.extraText = matchLast ? msg.wornBadge : msg.extraText;

            userInfo.followStatus = msg.relation;
            userInfo.level = msg.level;
            userInfo.lastMsg = msg.content;
            // Only a value of 1 is kept; any other value, for example 2, becomes 0.
            userInfo.ridSendToSid = msg.ridSendToSid == MsgTableNames.ONE ? MsgTableNames.ONE : MsgTableNames.ZERO;
            userInfo.age = msg.age;
            userInfo.redDot = msg.redDot;
            userInfo.offOn = msg.offOn;
            userInfo.extraInt = msg.extraInt;

            // For type 24 the expiry is read from the message's extra JSON; an unparsable expiry
            // leaves giftExpire at its default.
            if (msg.type == 24 && matchLast) {
                MessageJsonUtil.CoinGiftInfo coinGiftInfo = MessageJsonUtil.parseCoinGift(msg.extra);
                if (coinGiftInfo != null) {
                    try {
                        userInfo.giftExpire = Long.parseLong(coinGiftInfo.expire);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // sendTime must be numeric text, because a NumberFormatException here is not caught. A
        // message that is neither a group message nor a letter still gets its time, type and
        // mention handling, but keeps the UserInfo default category.
        userInfo.lastMsgTime = Long.parseLong(msg.sendTime);
        userInfo.lastMsgType = msg.type;

        if ((msg.atUserIds != null && msg.atUserIds.size() != 0) || msg.atAll ) {
            // unread @ info
            if (msg.atAll) {
                // This replaces atUserIds on the caller's message with a list holding only the
                // current user, so the loop below always finds a match when atAll is set.
                msg.atUserIds = new ArrayList<>();
                msg.atUserIds.add(UserSession.getInstance().getUserId());
            }

            boolean atMe = false;
            for(String id : msg.atUserIds) {
                if (TextUtils.equals(id, UserSession.getInstance().getUserId())) {
                    atMe = true;
                    break;
                }
            }
            // When the current user is mentioned, the result is built by packExtra from userInfo
            // plus one mention record holding the sender id and send time. That result is returned
            // in place of userInfo.
            if(atMe) {
                GroupDetailBo bo = new GroupDetailBo();
                bo.setUserInfo(userInfo);

                List<GroupDetailBo.AtMeInfo> atList = bo.atMeList;
                GroupDetailBo.AtMeInfo atInfo = new GroupDetailBo.AtMeInfo();
                atInfo.uid = msg.sid;
                atInfo.timestamp = Long.parseLong(msg.sendTime);
                atList.add(atInfo);
                bo.atMeList = atList;
                return bo.packExtra();
            }
        }

        return userInfo;
    }

    /**
     * System messages use category 2, and their time must be numeric text, because parseLong is
     * not guarded.
     */
    public static UserInfo fromSysMsg(LetterSysMsgContent sysMsg) {
        if (sysMsg == null) {
            return  null;
        }

        UserInfo userInfo = new UserInfo();


        userInfo.category = 2;
        userInfo.lastMsg = sysMsg.content;
        userInfo.lastMsgTime = Long.parseLong(sysMsg.time);
        userInfo.userId = sysMsg.sid;

        return userInfo;
    }

    public static UserInfo fromNotification(BaseNotificationMsgContent content) {
        if (content == null) {
            return null;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.category = 4;

        userInfo.userId = content.gid;
        userInfo.userNickName = content.gname;
        userInfo.icon = content.gavatar;

        // For types 7 and 4, the preview is prefixed with the acting user, shown as "you" when
        // that user is the current one; other types show the display content alone.
        if (content.getType() == 7 || content.getType() == 4) {
            if (TextUtils.equals(UserSession.getInstance().getUserId(), content.uid)) {
                userInfo.lastMsg = AppState.getApplication().getString(R.string.chat_you) + ": " +  content.buildChatDisplayContent();
            } else {
                userInfo.lastMsg = content.uname + ": " +  content.buildChatDisplayContent();
            }
        } else {
            userInfo.lastMsg = content.buildChatDisplayContent();
        }

        userInfo.lastMsgTime = content.time;

        return userInfo;
    }
}
