package com.cmcm.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.letter.data.parcel.ParcelExceptionReporter;
import app.letter.data.parcel.PureMsgCreator;

import com.cm.common.run.BackgroundThreadPool;
import com.cmcm.letter.message.SendLetterMessage;
import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.util.BugReportUtil;

/**
 * 消息传递类
 * 
 */
public class PureMsg implements Parcelable {
	public static final Creator<PureMsg> CREATOR = new PureMsgCreator();

	/** 用户信息 */
	public UserInfo userInfo = new UserInfo();
	/** 聊天消息信息 */
	public BaseMessage baseMessage = new BaseMessage();

	/** 消息类型 */
	public int msgType;

	/** 原始消息 */
	public Parcelable sourceMsg = null;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them: msgType, userInfo, baseMessage,
	 * sourceMsg. If a read throws, fields read so far are kept and the rest keep their initial
	 * values. userInfo or baseMessage can also be null if readParcelable returned null, which is
	 * why the report checks both.
	 */
	public PureMsg(Parcel in) {
		try {
			msgType = in.readInt();
			userInfo = in.readParcelable(UserInfo.class.getClassLoader());
			baseMessage = in.readParcelable(BaseMessage.class.getClassLoader());
			// Whatever Parcelable was written as sourceMsg must be loadable through BaseMsg's
			// class loader.
			sourceMsg = in.readParcelable(BaseMsg.class.getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
			BugReportUtil.reportBug(2022, 1,
					"exception=" + e.getMessage() + ", userInfo="
							+ (userInfo != null ? userInfo.toString() : "")
							+ ", baseMessage="
							+ (baseMessage != null ? baseMessage.toString() : ""));
			// The reporter gets this partly filled object and runs on its own named background
			// thread, so the constructor returns without waiting for it.
			BackgroundThreadPool.startNamedThread(new ParcelExceptionReporter(this), "parcel_exception");
		}
	}

	@Deprecated
	public PureMsg(SendLetterMessage message, UserInfo dbMsg, int sendStatus, long localTime) {
		// Deprecated path. dbMsg must not be null. It supplies only profile fields; lastMsgTime
		// and lastMsgType are copied from baseMessage, so baseMessage must be filled first.
		msgType = 1;
		baseMessage.friendId = message.getReceiverId();
		
		// 消息属性
		baseMessage.sendOrReceive = 1;
		baseMessage.msgStatus = 1;
		baseMessage.type = message.getMsgType();
		baseMessage.msgText = message.getContent();
		baseMessage.msgLocalTime = localTime;
		baseMessage.msgOnlineTime = message.getTime();

		baseMessage.sendStatus = sendStatus;
		baseMessage.version = message.mVersion;
		baseMessage.miniVersion = message.miniVersion;
		baseMessage.extra1 = message.extra;

		userInfo.followStatus = dbMsg.followStatus;

		userInfo.lastMsg = dbMsg.lastMsg;
		userInfo.userId = dbMsg.userId;
		userInfo.level = dbMsg.level;
		userInfo.icon = dbMsg.icon;
		userInfo.lastMsgTime = baseMessage.msgOnlineTime;
		userInfo.lastMsgType = baseMessage.type;
		userInfo.userNickName = dbMsg.userNickName;
		userInfo.userSex = dbMsg.userSex;
		userInfo.verifyType = dbMsg.verifyType;

		// Each constructor sets userType to msgType, so the two always agree on a new object.
		userInfo.userType = msgType;
		userInfo.worn_badge = dbMsg.worn_badge;
		userInfo.inBubble = dbMsg.inBubble;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match PureMsg(Parcel); changing one side without the other misreads every
		// later field.
		dest.writeInt(msgType);
		dest.writeParcelable(userInfo, flags);
		dest.writeParcelable(baseMessage, flags);
		dest.writeParcelable(sourceMsg, flags);
	}

	public PureMsg(LetterSysMsgContent msgContent, int msgStatus) {
		msgType = 2;
		baseMessage.friendId = msgContent.sid;
		baseMessage.type = msgContent.type;
		baseMessage.extra = msgContent.extra;
		baseMessage.msgStatus = msgStatus;
		baseMessage.sendOrReceive = 2;
		baseMessage.msgLocalTime = 0L;
		baseMessage.extra1 = msgContent.extra1;
		baseMessage.version = msgContent.version;
		baseMessage.miniVersion = msgContent.miniversion;
		// Long.parseLong throws NumberFormatException on a null or non-numeric time, and it is not
		// caught here.
		baseMessage.msgOnlineTime = Long.parseLong(msgContent.time);
		baseMessage.msgText = msgContent.content;

		userInfo.userId = msgContent.sid;
		userInfo.lastMsgTime = baseMessage.msgOnlineTime;
		userInfo.lastMsgType = baseMessage.type;
		userInfo.userType = msgType;
	}

	/**
	 * 将融云消息转为内存数据
	 * 
	 * @param msg
	 *            融云消息对象
	 * @param sendReceive
	 *            发送/接收状态
	 * @param state
	 *            消息状态
	 * @param sendStatus
	 *            发送状态
	 */
	public PureMsg(LetterMsg msg, int sendReceive, int state, int sendStatus) {
		msgType = 1;
		sourceMsg = msg;
		baseMessage.msgText = msg.content;
		// When sendReceive is 1 the partner is rid; any other value uses sid. userId at 152
		// follows the same rule.
		baseMessage.friendId = sendReceive == 1 ? msg.rid
				: msg.sid;
		baseMessage.msgLocalTime = msg.localTime;
		baseMessage.msgOnlineTime = Long.parseLong(msg.time);
		baseMessage.type = msg.type;
		baseMessage.sendOrReceive = sendReceive;

		baseMessage.extra = msg.extra;
		baseMessage.msgStatus = state;
		baseMessage.version = msg.version;
		baseMessage.miniVersion = msg.miniversion;
		baseMessage.extra1 = msg.extra1;
		baseMessage.sendStatus = sendStatus;

		userInfo.userId = sendReceive == 1 ? msg.rid
				: msg.sid;
		userInfo.userNickName = msg.uname;
		try {
			// Integer.parseInt also throws NumberFormatException on null, so a missing sex falls
			// back to VALUE_NEGATIVE_ONE too.
			userInfo.userSex = Integer.parseInt(msg.sex);
		} catch (NumberFormatException e) {
			userInfo.userSex = DataDef.VALUE_NEGATIVE_ONE;
		}
		userInfo.icon = msg.face;
		userInfo.verifyType = msg.verify;
		userInfo.followStatus = msg.relation;
		userInfo.level = msg.level;
		userInfo.lastMsg = msg.content;
		userInfo.lastMsgTime = Long.parseLong(msg.time);
		userInfo.userType = msgType;
		userInfo.lastMsgType = baseMessage.type;
		userInfo.ridSendToSid = (msg.ridSendToSid == 1) ? 1 : 0;
		userInfo.age = msg.age;
		userInfo.redDot = msg.redDot;
		userInfo.offOn = msg.offOn;
		// With sendReceive 1 the badge comes from extraJson, not worn_badge.
		userInfo.worn_badge = sendReceive == 1 ? msg.extraJson
				: msg.worn_badge;
		userInfo.inBubble = msg.inBubble;
		userInfo.unreadGiftMsg = msg.groupLevel;
        // One unread message unless state is 1.
        userInfo.unReadNum = baseMessage.msgStatus == 1 ? 0 : 1;
		
		// 接收到的礼物消息，记录礼物过期时间
		if (msg.type == 24
				&& sendReceive == 2) {
			MessageTools.ChatGiftMsg giftMsg = MessageTools
					.parseChatGiftMsg(msg.extra);
			if (giftMsg != null) {
				try {
					userInfo.lastGiftTime = Long.parseLong(giftMsg.expire);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将融云消息转为内存数据
	 * 
	 * @param msg
	 *            融云消息对象
	 */
	public PureMsg(GroupMsg msg, int receiverId, int sendId, int sendState) {
		msgType = 4;
		sourceMsg = msg;
		userInfo.userId = msg.gid;
		userInfo.lastMsg = msg.content;
		userInfo.lastMsgTime = Long.parseLong(msg.time);
		userInfo.userType = msgType;
		userInfo.lastMsgType = msg.type;
		userInfo.worn_badge = msg.worn_badge;
		userInfo.inBubble = msg.inBubble;
		 userInfo.unReadNum = receiverId == 1 ? 0 : 1;
		// 请一定要按照顺序
		baseMessage.groupId = msg.gid;
		baseMessage.msgText = msg.content;
		baseMessage.friendId = msg.sid;
		baseMessage.msgLocalTime = msg.localTime;
		// Reuses the time parsed at 204, so the userInfo block has to run before this one.
		baseMessage.msgOnlineTime = userInfo.lastMsgTime;
		baseMessage.type = msg.type;
		baseMessage.extra = msg.extra;
		// receiverId is stored as msgStatus, and sendId as sendOrReceive.
		baseMessage.msgStatus = receiverId;
		baseMessage.version = msg.version;
		baseMessage.miniVersion = msg.miniversion;
		baseMessage.extra1 = msg.extra1;
		baseMessage.sendOrReceive = sendId;
		baseMessage.sendStatus = sendState;
	}

	/**
	 * 消息传递类
	 * 
	 * @param uid
	 *            群ID
	 * @param sid
	 *            发送者ID
	 * @param type
	 *            消息类型（内容类型）
	 * @param content
	 *            内容段
	 * @param msgStatus
	 *            消息状态
	 */
	public PureMsg(String uid, String sid, int type, String content,
			int msgStatus, long onlineTime) {
		// uid serves as both userId and groupId. msgLocalTime, sendOrReceive and sendStatus keep
		// their defaults.
		msgType = 7;
		userInfo.userId = uid;
		baseMessage.groupId = uid;
		baseMessage.friendId = sid;
		baseMessage.type = type;
		baseMessage.msgText = content;
		baseMessage.msgStatus = msgStatus;
		baseMessage.msgOnlineTime = onlineTime;
	}

}
