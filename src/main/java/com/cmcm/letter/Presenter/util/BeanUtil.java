/*
 * Converts chat messages and profile objects into UserInfo, AccountInfo and MsgBO beans, and
 * decodes notification text into typed content objects. In toUserInfo, fields come from a group or
 * letter message, and if the current account is mentioned the result is repacked through
 * GroupDetailBo to carry that mention. All methods are static and keep no state.
 */
package com.cmcm.letter.Presenter.util;

import android.text.TextUtils;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.letter.data.BaseMessage;
import com.cmcm.letter.data.DataDef;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.message.rong.notification.AdminManageMsgContent;
import com.cmcm.letter.message.rong.notification.BaseNotificationMsgContent;
import com.cmcm.letter.message.rong.notification.CreateGroupMsgContent;
import com.cmcm.letter.message.rong.notification.DismissGroupMsgContent;
import com.cmcm.letter.message.rong.notification.GroupCardMsgContent;
import com.cmcm.letter.message.rong.notification.GroupInfoMsgContent;
import com.cmcm.letter.message.rong.notification.InviteJoinGroupMsgContent;
import com.cmcm.letter.message.rong.notification.InviteJoinGroupResultMsgContent;
import com.cmcm.letter.message.rong.notification.LeaveGroupMsgContent;
import com.cmcm.letter.message.rong.notification.LeavePrimeFamMsgContent;
import com.cmcm.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.cmcm.letter.message.rong.notification.RequestJoinGroupResultMsgContent;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.BO.MsgBO;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BeanUtil {

	/**
	 * isSend decides which side supplies a LetterMsg's id (sid when true, rid otherwise), picks
	 * worn_badge over extraJson, and gates the gift expiry parse. Other message classes still get
	 * time, type and mention handling.
	 */
	public static UserInfo toUserInfo(BaseMsg message, boolean isSend) {
		if (message == null) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		if (message instanceof GroupMsg) {
			userInfo.userType = 4;
			GroupMsg groupMsg = (GroupMsg) message;
			userInfo.userId = groupMsg.gid;
			userInfo.userInGroup = groupMsg.gid;
			userInfo.userNickName = groupMsg.gname;
			userInfo.icon = groupMsg.gicon;
			// The listed types keep their content as is; any other group message is prefixed with
			// its sender, or the chat_you string when the sender is the current account, e.g.
			// "Ann: hi".
			final int type = message.type;
			if (type == 1048608 || type == 1048609
					|| type == 1048610 || type == 1048611
					|| type == 1048613 || type == 1048614) {
				userInfo.lastMsg = message.content;
			} else {
				userInfo.lastMsg = (TextUtils.equals(AccountManager.getInstance().getUid(), message.sid) ? ApplicationDelegate.getApplication().getString(R.string.chat_you) : message.uname) + ": " + message.content;
			}
		} else if (message instanceof LetterMsg) {
			userInfo.userType = 1;
			userInfo.userId = isSend ? message.sid : message.rid;
			userInfo.userNickName = message.uname;
			// A missing or non-numeric sex falls back to VALUE_NEGATIVE_ONE instead of ending the
			// conversion.
			try {
				userInfo.userSex = Integer.parseInt(message.sex);
			} catch (NumberFormatException e) {
				userInfo.userSex = DataDef.VALUE_NEGATIVE_ONE;
			}
			userInfo.icon = message.face;
			userInfo.verifyType = message.verify;
			userInfo.worn_badge = isSend ? message.worn_badge : message.extraJson;
			userInfo.followStatus = message.relation;
			userInfo.level = message.level;
			userInfo.lastMsg = message.content;
			// Any value other than 1 becomes 0.
			userInfo.ridSendToSid = message.ridSendToSid == 1 ? 1 : 0;

			userInfo.age = message.age;
			userInfo.redDot = message.redDot;
			userInfo.offOn = message.offOn;
			userInfo.unreadGiftMsg = message.groupLevel;
			// Only sent type-24 messages read the gift expiry; a non-numeric expiry leaves
			// lastGiftTime unchanged.
			if (message.type == 24 && isSend) {
				MessageTools.ChatGiftMsg chatGiftMsg = MessageTools.parseChatGiftMsg(message.extra);
				if (chatGiftMsg != null) {
					try {
						userInfo.lastGiftTime = Long.parseLong(chatGiftMsg.expire);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Unlike sex, time is parsed unguarded, so it must be a numeric string here and again for
		// a mention.
		userInfo.lastMsgTime = Long.parseLong(message.time);
		userInfo.lastMsgType = message.type;
		if ((message.atUserIds != null && message.atUserIds.size() != 0) || message.atAll) {
			// An all-members mention replaces the id list with just the current uid, so the loop
			// below matches; this changes the caller's message object.
			if (message.atAll) {
				message.atUserIds = new ArrayList<>();
				message.atUserIds.add(AccountManager.getInstance().getUid());
			}
			List<String> atUserIds = message.atUserIds;
			// On the first id equal to the current account, one AtMeInfo with sender and time is
			// added and userInfo becomes what packExtra returns; break skips any later match.
			for (String userId : atUserIds) {
				if (TextUtils.equals(userId, AccountManager.getInstance().getUid())) {
					GroupDetailBo groupDetailBo = new GroupDetailBo();
					groupDetailBo.setUserInfo(userInfo);
					List<GroupDetailBo.AtMeInfo> atMeList = groupDetailBo.atMeList;
					GroupDetailBo.AtMeInfo atMeInfo = new GroupDetailBo.AtMeInfo();
					atMeInfo.userId = message.sid;
					atMeInfo.timeStamp = Long.parseLong(message.time);
					atMeList.add(atMeInfo);
					groupDetailBo.atMeList = atMeList;
					userInfo = groupDetailBo.packExtra();
					break;
				}
			}
		}
		return userInfo;
	}

	/**
	 * Gender is the sex number as text, and isFollow is derived from the relation code through
	 * isSpecialCode. A null nickname logs an event with the uid.
	 */
	public static AccountInfo toAccountInfo(MsgBO bo) {
		if (bo == null) {
			return null;
		}
		AccountInfo info = new AccountInfo();
		info.face = bo.getAvatar();
		info.mUserLevel = bo.getLevel();
		info.nickName = bo.getName();
		info.gender = String.valueOf(bo.getSex());
		info.uid = bo.getUid();
		info.is_verified = bo.getVerifyType();
		info.isRelation = bo.getRelation();
		info.isFollow = AccountInfo.isSpecialCode(bo.getRelation());
		info.fansLevel = bo.getFansLevel();
		if (info.nickName == null) {
			AccountInfo.logEvent(3, info.uid);
		}
		return info;
	}

	public static UserInfo sysMsgToUserInfo(LetterSysMsgContent msgContent) {
		if (msgContent == null) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		userInfo.userType = 2;
		userInfo.lastMsg = msgContent.content;
		userInfo.lastMsgTime = Long.parseLong(msgContent.time);
		userInfo.userId = msgContent.sid;
		return userInfo;
	}

	/**
	 * headIcon must be non-null; the result is a MsgBO with userType -5.
	 */
	public static MsgBO headIconToMsgBO(HeadIcon headIcon) {
		UserInfo userInfo = new UserInfo();
		userInfo.userType = -5;
		userInfo.userId = headIcon.uid;
		userInfo.userNickName = headIcon.name;
		userInfo.icon = headIcon.logo;
		userInfo.verifyType = headIcon.verifyType;
		return new MsgBO(userInfo, 0);
	}

	/**
	 * message.type picks the content class, with 4/5 and 7/8 sharing one and unknown types falling
	 * back to the base class. Returns null for a null message; msgText must be non-null.
	 */
	public static BaseNotificationMsgContent parseNotificationContent(BaseMessage message) {
		if (message != null) {
			String jsonInfo = message.msgText;
			try {
				byte[] data = jsonInfo.getBytes("UTF-8");
				switch (message.type) {
					case 0:
						return new AdminManageMsgContent(data);
					case 1:
						return new DismissGroupMsgContent(data);
					case 2:
						return new GroupInfoMsgContent(data);
					case 3:
						return new RequestJoinGroupMsgContent(data);
					case 4:
					case 5:
						return new RequestJoinGroupResultMsgContent(data);
					case 6:
						return new InviteJoinGroupMsgContent(data);
					case 7:
					case 8:
						return new InviteJoinGroupResultMsgContent(data);
					case 9:
						return new LeaveGroupMsgContent(data);
					case 10:
						return new CreateGroupMsgContent(data);
					case 11:
						return new GroupCardMsgContent(data);
					case 12:
						return new LeavePrimeFamMsgContent(data);
					default:
						return new BaseNotificationMsgContent(data);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		return null;
	}


}
