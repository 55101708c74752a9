/*
 * Turns one incoming message into a display pair of UserInfo and BaseMessage and marks it with
 * sourceType. The values are 1 for push and letter messages, 2 for system letters, 4 for group
 * messages and 7 for the plain-field constructor. Only the letter and group constructors keep the
 * source object in msg. Each constructor fills a different subset of fields, so the rest keep the
 * empty or zero defaults of UserInfo and BaseMessage. Parceling writes sourceType, userInfo,
 * baseMessage and msg in that order. When reading fails, the exception is reported and the object
 * keeps whatever was read before the failure.
 */
package com.app.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.context.AppState;
import app.common.thread.AppExecutors;
import app.group.request.PushDataRequest;
import app.letter.chat.MessageJsonUtil;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.util.BugReportUtil;

/**
 * 瘦消息 上层展示用 用于聊天列表 备用
 */
public class PureMsg implements Parcelable {

    public int sourceType ;

    /**
     * Created at field initialization, so every constructor starts with an empty UserInfo and
     * copies only selected fields into it.
     */
    public UserInfo userInfo = new UserInfo();
    public BaseMessage baseMessage;
    public Parcelable msg = null;

    @Deprecated
    public PureMsg(PushDataRequest temp, UserInfo userInfo, int msgStatus, long localTime) {
        baseMessage = new BaseMessage();
        sourceType = 1;

        this.baseMessage.friendId = temp.getRid();
        this.baseMessage.sendOrReceive = 1;
        this.baseMessage.msgStatus = 1;
        this.baseMessage.type = temp.getType3();
        this.baseMessage.msgText = temp.getContent();
        this.baseMessage.msgLocalTime = localTime;
        this.baseMessage.msgOnlineTime = temp.getTime();
        this.baseMessage.sendStatus = msgStatus;
        this.baseMessage.version = temp.version;
        this.baseMessage.miniVersion = temp.miniVersion;
        this.baseMessage.extra1 = temp.extra1;

        this.userInfo.verifyType = userInfo.verifyType;
        this.userInfo.lastMsg = userInfo.lastMsg;
        this.userInfo.sid = userInfo.sid;
        this.userInfo.userId = userInfo.userId;
        this.userInfo.icon = userInfo.icon;
        this.userInfo.userSex = userInfo.userSex;

        this.userInfo.lastMsgTime = this.baseMessage.msgOnlineTime;
        this.userInfo.lastMsgType = this.baseMessage.type;
        this.userInfo.userNickName = userInfo.userNickName;
        this.userInfo.level = userInfo.level;
        this.userInfo.signature = userInfo.signature;
        // The chained assignment sets both userType and sourceType to 1.
        this.userInfo.userType = this.userInfo.sourceType = this.sourceType;
        this.userInfo.state = userInfo.state;
        this.userInfo.stateExtra = userInfo.stateExtra;
    }

    /**
     * The time string is parsed with Long.parseLong without a catch, so a null or non-numeric
     * temp.time throws NumberFormatException to the caller. The local time is left at 0.
     */
    public PureMsg(LetterSysMsgContent temp, int status) {
        baseMessage = new BaseMessage();
        sourceType = 2;

        this.baseMessage.friendId = temp.sid;
        this.baseMessage.type = temp.type;
        this.baseMessage.extra = temp.extra;
        this.baseMessage.msgStatus = status;
        this.baseMessage.sendOrReceive = 2;//默认第2种
        this.baseMessage.msgLocalTime = 0L; //缺省值
        this.baseMessage.extra1 = temp.extra1;
        this.baseMessage.version = temp.version;
        this.baseMessage.miniVersion = temp.miniversion;
        this.baseMessage.msgOnlineTime = Long.parseLong(temp.time);
        this.baseMessage.msgText = temp.content;

        // For system letters the sender's sid serves as both user id and sid.
        this.userInfo.userId = this.userInfo.sid = temp.sid;//发送者直接设置sid
        this.userInfo.lastMsgTime = this.baseMessage.msgOnlineTime;
        this.userInfo.lastMsgType = this.baseMessage.type;
        this.userInfo.sourceType = this.sourceType;
    }

    /**
     * sort picks the counterpart. With 1, receiver fields (rid, receiverState) are used. Any other
     * value uses the sender fields (sid, senderState). Example: sort=1, rid="B", sid="A" gives
     * friendId "B", userId "B" and state receiverState.
     */
    public PureMsg(LetterMsg temp, int sort, int status, int sendStatus) {
        baseMessage = new BaseMessage();
        this.sourceType = 1;
        this.msg = temp;

        this.baseMessage.msgText = temp.content;
        this.baseMessage.friendId = sort == 1 ? temp.rid : temp.sid;
        this.baseMessage.msgLocalTime = temp.localTime;
        // sendTime is parsed here and again for lastMsgTime, without a catch. A bad value throws
        // before the user fields are filled.
        this.baseMessage.msgOnlineTime = Long.parseLong(temp.sendTime);
        this.baseMessage.type = temp.type;
        this.baseMessage.sendOrReceive = sort;
        this.baseMessage.extra = temp.extra;
        this.baseMessage.msgStatus = status;
        this.baseMessage.version = temp.version;
        this.baseMessage.miniVersion = temp.miniVersion;
        this.baseMessage.extra1 = temp.extra1;
        this.baseMessage.sendStatus = sendStatus;

        this.userInfo.userId = this.userInfo.sid = sort == 1 ? temp.rid : temp.sid;
        this.userInfo.userNickName = temp.uname;

        this.userInfo.level = temp.level;

        // A missing or non-numeric sex is kept as -1.
        try {
            this.userInfo.userSex = Integer.parseInt(temp.sex);
        } catch (NumberFormatException e) {
            this.userInfo.userSex = -1;
        }
        this.userInfo.signature = temp.signature;
        this.userInfo.verifyType = temp.verify;
        this.userInfo.followStatus = temp.relation;
        this.userInfo.icon = temp.face;
        this.userInfo.lastMsg = temp.content;
        this.userInfo.lastMsgTime = Long.parseLong(temp.sendTime);
        this.userInfo.userType = this.userInfo.sourceType = this.sourceType;
        this.userInfo.lastMsgType = this.baseMessage.type;
        // Collapses vip to 0 or 1. Example: vip=2 is stored as 0.
        this.userInfo.vip = temp.vip == 1 ? 1 : 0;
        this.userInfo.country = temp.country;
        this.userInfo.medal = temp.medal;
        this.userInfo.frame = temp.frame;
        this.userInfo.state = sort == 1 ? temp.receiverState : temp.senderState;
        this.userInfo.stateExtra = temp.stateExtra;

        this.userInfo.worn_badge = temp.wornBadge;

        //1 已读 0 未读
        this.userInfo.unReadNum = (baseMessage.msgStatus == 1)  ? 0 : 1;

        // Only for type 24 with sort 2 is extra parsed as a coin gift. A null parse result, or a
        // non-numeric expire, leaves giftExpireTime at its default.
        if (temp.type == 24 &&
                sort == 2) {
            String content = temp.extra;
            MessageJsonUtil.CoinGiftInfo coinGiftInfo = MessageJsonUtil.parseCoinGift(content);
            if (coinGiftInfo != null) {
                try {
                    this.userInfo.giftExpireTime = Long.parseLong(coinGiftInfo.expire);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The conversation is keyed by the group: userInfo gets the gid, baseMessage.groupId gets the
     * gid and baseMessage.friendId gets the sender's sid. sendTime is parsed once, without a
     * catch, and baseMessage reuses the parsed time and the type from userInfo.
     */
    public PureMsg(GroupMsg temp, int msgStatus, int msgSend, int sendNumStatus) {
        this.baseMessage = new BaseMessage();
        this.sourceType = 4;

        this.msg = temp;

        this.userInfo.userId = this.userInfo.sid = temp.gid;
        this.userInfo.lastMsg = temp.content;
        this.userInfo.lastMsgTime = Long.parseLong(temp.sendTime);
        this.userInfo.sourceType = this.sourceType;
        this.userInfo.lastMsgType = temp.type;
        this.userInfo.state = temp.senderState;
        this.userInfo.stateExtra = temp.stateExtra;
        this.userInfo.unReadNum = (msgStatus == 1)  ? 0 : 1;

        this.baseMessage.groupId = temp.gid;
        this.baseMessage.msgText = temp.content;
        this.baseMessage.friendId = temp.sid;
        this.baseMessage.msgLocalTime = temp.localTime;
        this.baseMessage.msgOnlineTime = this.userInfo.lastMsgTime;
        this.baseMessage.type = this.userInfo.lastMsgType;
        this.baseMessage.extra = temp.extra;
        this.baseMessage.msgStatus = msgStatus;
        this.baseMessage.version = temp.version;
        this.baseMessage.miniVersion = temp.miniVersion;
        this.baseMessage.extra1 = temp.extra1;
        this.baseMessage.sendOrReceive = msgSend;
        this.baseMessage.sendStatus = sendNumStatus;

    }

    /**
     * Fills only ids, type, text, status and time. The user's sid goes into userInfo and into
     * baseMessage.groupId, and msg stays null.
     */
    public PureMsg(String userSid, String friendSid,
                   int type1, String content1, int status, long time) {//备用
        baseMessage = new BaseMessage();
        sourceType = 7;

        this.userInfo.userId = this.userInfo.sid = userSid;
        this.baseMessage.groupId = userSid;
        this.baseMessage.friendId = friendSid;
        this.baseMessage.type = type1;
        this.baseMessage.msgText = content1;
        this.baseMessage.msgStatus = status;
        this.baseMessage.msgOnlineTime = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in PureMsg(Parcel). msg is written as a Parcelable, so
        // its concrete type must be readable with BaseMsg's class loader.
        dest.writeInt(this.sourceType);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.baseMessage, flags);
        dest.writeParcelable(this.msg, flags);
    }

    /**
     * baseMessage and msg are set before the reads so that a failure leaves defined values.
     * userInfo already holds the empty instance from its initializer. A value written as null
     * comes back null and replaces these defaults.
     */
    public PureMsg(Parcel in) {
        this.baseMessage = new BaseMessage();
        this.msg = null;
        try {
            this.sourceType = in.readInt();
            this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
            this.baseMessage = in.readParcelable(BaseMessage.class.getClassLoader());
            this.msg = in.readParcelable(BaseMsg.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            // The report includes the exception message and whatever userInfo and baseMessage hold
            // at that point.
            String bugMsg = "exception=" + e.getMessage() +
                    ", userInfo=" + (userInfo != null ? userInfo.toString() : "") +
                    ", baseMessage=" + (baseMessage != null ? baseMessage.toString() : "");
            BugReportUtil.reportBug(2022, 1, bugMsg);

            // Runs the log upload on its own named thread, away from the thread doing the
            // unparceling.
            AppExecutors.startNamedThread(new Runnable() {
                @Override
                public void run() {
                    AppState.getInstance().uploadAppLog();
                }
            }, "parcel_exception");
        }
    }

    /**
     * Used by Parcel to rebuild messages. It delegates to the Parcel constructor, which does not
     * throw on a read error.
     */
    public static final Creator<PureMsg> CREATOR = new Creator<PureMsg>() {
        @Override
        public PureMsg createFromParcel(Parcel source) {
            return new PureMsg(source);
        }

        @Override
        public PureMsg[] newArray(int size) {
            return new PureMsg[size];
        }
    };
}
