package com.app.letter.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.letter.data.parcel.UserInfoCreator;

import com.app.user.account.AccountInfo;

/**
 * 会话对象信息，可表示单聊用户、群或系统会话
 * */
public class UserInfo implements Parcelable {
	/**
	 * Equality and hashing go by userId alone when it is non-null.
	 */
	public static final Creator<UserInfo> CREATOR = new UserInfoCreator();

	public String userInGroup = ""; // 在群里的名字
	// 以下是基本信息
	public String userId = "";
	public String userNickName = "";
	public String icon = "";
	/** 性别 */
	public int userSex;
	/** 认证信息 */
	public int verifyType;
	/** 等级 */
	public int level;
	/** 关系 */
	public int followStatus;
	/** 最后更新的消息时间 */
	public long lastMsgTime;
	/** 最后一条消息内容 */
	public String lastMsg = "";
	/** 用户在群里的角色 */
	public int role = 100;
	/** 群人数 */
	public int memberCount;
	/** 类型，与PureMsg.msgType一致 */
	public int userType;
	/** 群主 */
	public String ownerId = "";
	/** 群主头像 */
	public String ownerIcon = "";
	/** 扩展其他信息 */
	public String extra = "";
	/** 关注时间 */
	public long followTime;
	public int ridSendToSid = 0;
	public int sidSendToSid = 0;
	/** 是否首次聊天 */
	public boolean isFirstChat;
	/** 最后一条消息类型 */
	public int lastMsgType = 0;

	/** 最后一条礼品的时间 */
	public long lastGiftTime;

	/** 年龄 */
	public int age;

	/** 开关状态 */
	public int offOn;

	/** 是否打开红点 */
	public int redDot;

	/** 是否收到了打招呼消息 */
	public int receivedGreetMsg;

	/** 是否发送了陌生人大于20条 */
	public boolean sendStrangerGT20;

	/** 是否取消关注状态 */
	public boolean followOff;

	/** 是否应显示在主页面 */
	public boolean shouldInMajorPage;

	/** 徽章 */
	public String worn_badge = "";

	/** 是否在起泡 */
	public int inBubble;

	/** 主家族名 */
	public String primeGname = "";

	/** 主家族头像 */
	public String primeGavatar = "";

	/** 主家族id */
	public String prime_family_id = "";

	/** 是否服务号 */
	public boolean isSer;

	/** 未读礼物消息 */
	public int unreadGiftMsg = 0;

	/** 用户状态 */
	public int userStatus = 2;

    public String vid;

    // 未读消息
    public int unReadNum;
	public String rproject;
	/** 社交账号id */
	public String snsId;
	public String issigning;

	// Further conversation, member and chat state that the letter tables, lists and chat screen
	// keep on the object (not parcelled).
	public String groupId = "";
	public String signature = "", sign = "", country = "", birthday = "", praise = "";
	public String sid = "", draft = "", labelName = "", labelIcon = "", badgeDetail = "";
	public String shareFlag = "", channel = "", liveKey = "", roomId = "", extraText = "", anchorId = "";
	public String medal = "", frame = "", stateExtra = "", conversationId = "";
	public String accountTag = "", accountBadge = "", accountFrame = "", accountRemark = "", accountExtra = "", accountLabel = "";
	public int badge, redDotFlag, extraInt, extraInt1, extraInt2, msgStatus, specialFollow, specialFlag, followFlag, followType;
	public int needDisplayTime, category, state, status, sourceType, sendOrReceive, reserved, reservedInt, sortIndex;
	public int accountId, accountType, accountFlag, accountStatus, fromType, msgCount, msgNum, groupLevel, muteFlag, disturb;
	public int memberFlag, isGroupMember, flag, identity, identityType, honorType, badgeLevel, vip, vipLevel, anchorLevel;
	public int peerReplyState, selfReplyState, sendState, blockStatus, msgLocalTime;
	public long topTime, sortTime, activeTime, updateTime, giftExpire, giftExpireTime;
	public boolean pinned, locked, educationEnabled, sendLimited;
	// The chat adapter's: bubble (vipType 5000 crowned, 5001 top with topUserId) and voice effect
	// privileges, grade, old-conversation header, first received/sent flags, verified badge, cover.
	public int grade, vipType, voiceEffect, isOld, hasReceived, sentFlag;
	public String topUserId = "", voiceEffectGroupId = "", verifiedImg = "", cover = "";

	public UserInfo() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes. A new field has to go into both at the
	 * same position, and also into clone and toString.
	 */
	public UserInfo(Parcel in) {
		userInGroup = in.readString();
		userId = in.readString();
		userNickName = in.readString();
		icon = in.readString();
		userSex = in.readInt();
		verifyType = in.readInt();
		level = in.readInt();
		followStatus = in.readInt();
		lastMsgTime = in.readLong();
		lastMsg = in.readString();
		role = in.readInt();
		memberCount = in.readInt();
		userType = in.readInt();
		extra = in.readString();
		ownerId = in.readString();
		ownerIcon = in.readString();
		followTime = in.readLong();
		ridSendToSid = in.readInt();
		sidSendToSid = in.readInt();
		// isFirstChat travels as an int, while the later booleans travel as bytes; each reader
		// must use the same width as its writer.
		isFirstChat = (in.readInt() == 0) ? false : true;
		lastMsgType = in.readInt();

		lastGiftTime = in.readLong();

		this.age = in.readInt();

		this.offOn = in.readInt();

		this.redDot = in.readInt();

		this.receivedGreetMsg = in.readInt();

		this.sendStrangerGT20 = in.readByte() != 0;

		this.followOff = in.readByte() != 0;

		this.shouldInMajorPage = in.readByte() != 0;
		this.worn_badge = in.readString();
		this.inBubble = in.readInt();
		this.primeGname = in.readString();
		this.primeGavatar = in.readString();
		this.prime_family_id = in.readString();
		isSer = in.readByte() != 0;
		this.unreadGiftMsg = in.readInt();
		this.userStatus = in.readInt();
		this.vid = in.readString();
		this.unReadNum = in.readInt();
		this.rproject = in.readString();
		this.snsId = in.readString();
		this.issigning = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// Two objects with the same non-null userId are equal regardless of their other fields.
		// With a null userId this falls back to identity, matching hashCode.
		if ((o != null) && (o instanceof UserInfo)) {
			if (userId != null) {
				return userId.equals(((UserInfo) o).userId);
			} else {
				return super.equals(o);
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		return userId == null ? super.hashCode() : userId.hashCode();
	}

	@Override
	public String toString() {
		// PureMsg includes this text in its parcel bug report.
		return "UserInfo{" + "userInGroup='" + userInGroup + '\''
				+ ", userId='" + userId + '\'' + ", userNickName='"
				+ userNickName + '\'' + ", icon='" + icon + '\'' + ", userSex="
				+ userSex + ", verifyType=" + verifyType + ", level=" + level
				+ ", followStatus=" + followStatus + ", lastMsgTime="
				+ lastMsgTime + ", lastMsg='" + lastMsg + '\'' + ", role="
				+ role + ", memberCount=" + memberCount 
				+ ", ownerId='" + ownerId + '\'' + ", ownerIcon='" + ownerIcon
				+ '\'' + ", userType=" + userType + ", extra='" + extra + '\''
				+ ", followTime=" + followTime + ", ridSendToSid="
				+ ridSendToSid + ", sidSendToSid=" + sidSendToSid
				+ ", isFirseChat=" + isFirstChat + ", lastMsgType="
				+ lastMsgType + ", sendStrangerGT20=" + sendStrangerGT20
				+ ", lastGiftTime=" + lastGiftTime + ", age=" + age
				+ ", offOn=" + offOn + ", redDot=" + redDot
				+ ", receivedGreetMsg=" + receivedGreetMsg + ", followOff="
				+ followOff + ", shouldInMajorPage=" + shouldInMajorPage
				+ ", worn_badge='" + worn_badge + '\'' 
				+ ", inbubble=" + inBubble + ", prime_gname='" + primeGname
				+ '\'' + ", prime_gavatar='" + primeGavatar + '\''
				+ ", prime_family_id='" + prime_family_id + '\''
				+ ", unread_gift_msg=" + unreadGiftMsg + ", isSer=" + isSer
				+ ", userStatus=" + userStatus + ", vid='" + vid + '\''
				+ ", unReadNum=" + unReadNum + ", rproject=" + rproject
				+ ", sns_id=" + snsId + ", issigning=" + issigning+ '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userInGroup);
		dest.writeString(userId);
		dest.writeString(userNickName);
		dest.writeString(icon);
		dest.writeInt(userSex);
		dest.writeInt(verifyType);
		dest.writeInt(level);
		dest.writeInt(followStatus);
		dest.writeLong(lastMsgTime);
		dest.writeString(lastMsg);
		dest.writeInt(role);
		dest.writeInt(memberCount);
		dest.writeInt(userType);
		dest.writeString(extra);
		dest.writeString(ownerId);
		dest.writeString(ownerIcon);
		dest.writeLong(followTime);
		dest.writeInt(ridSendToSid);
		dest.writeInt(sidSendToSid);
		dest.writeInt(isFirstChat ? 1 : 0);
		dest.writeInt(lastMsgType);

		dest.writeLong(lastGiftTime);

		dest.writeInt(this.age);

		dest.writeInt(this.offOn);

		dest.writeInt(this.redDot);

		dest.writeInt(this.receivedGreetMsg);

		dest.writeByte((byte) (this.sendStrangerGT20 ? 1 : 0));

		dest.writeByte((byte) (this.followOff ? 1 : 0));

		dest.writeByte((byte) (this.shouldInMajorPage ? 1 : 0));
		dest.writeString(worn_badge);
		dest.writeInt(inBubble);
		dest.writeString(primeGname);
		dest.writeString(primeGavatar);
		dest.writeString(prime_family_id);
		dest.writeByte((byte) (isSer ? 1 : 0));
		dest.writeInt(unreadGiftMsg);
		dest.writeInt(userStatus);
		dest.writeString(vid);
		dest.writeInt(unReadNum);
		dest.writeString(rproject);
		dest.writeString(snsId);
		dest.writeString(issigning);
	}

	@Override
	public UserInfo clone() {
		UserInfo ui = new UserInfo();
		ui.userInGroup = this.userInGroup; // 在群里的名字
		// 以下是基本信息
		ui.icon = this.icon;
		ui.userNickName = this.userNickName;
		ui.userSex = this.userSex;
		ui.userId = this.userId;
		ui.lastMsg = this.lastMsg;
		ui.followStatus = this.followStatus;
		ui.lastMsgTime = this.lastMsgTime;
		ui.level = this.level;
		ui.verifyType = this.verifyType;
		ui.role = this.role;
		ui.memberCount = this.memberCount;
		ui.userType = this.userType;
		ui.extra = this.extra;
		ui.ownerId = this.ownerId;
		ui.ownerIcon = this.ownerIcon;
		ui.followTime = this.followTime;
		ui.ridSendToSid = this.ridSendToSid;
		ui.sidSendToSid = this.sidSendToSid;
		ui.isFirstChat = this.isFirstChat;
		ui.lastMsgType = this.lastMsgType;

		ui.lastGiftTime = this.lastGiftTime;

		ui.age = this.age;

		ui.offOn = this.offOn;

		ui.redDot = this.redDot;

		ui.receivedGreetMsg = this.receivedGreetMsg;

		ui.sendStrangerGT20 = this.sendStrangerGT20;

		ui.followOff = this.followOff;

		ui.shouldInMajorPage = this.shouldInMajorPage;
		ui.worn_badge = this.worn_badge;
		ui.inBubble = this.inBubble;
		ui.primeGavatar = this.primeGavatar;
		ui.primeGname = this.primeGname;
		ui.prime_family_id = this.prime_family_id;
		ui.isSer = this.isSer;
		ui.unreadGiftMsg = this.unreadGiftMsg;
		ui.userStatus = this.userStatus;
		ui.vid = this.vid;
		ui.unReadNum = this.unReadNum;
		ui.rproject = this.rproject;
		ui.snsId = this.snsId;
		ui.issigning = this.issigning;
		return ui;
	}

	public static UserInfo fromAccount(AccountInfo account) {
		// Returns null when account is null.
		UserInfo ui = null;
		if (account != null) {
			ui = new UserInfo();
			ui.userId = account.uid;
			// Service accounts always get followStatus 50008, ignoring isRelation.
			ui.followStatus = (account.isServiceUser() ? 50008
					: account.isRelation);
			ui.icon = account.face;
			ui.level = (int) account.level;
			ui.userNickName = account.nickname;
			ui.verifyType = account.isVerified;
			// Unlike age below, a non-numeric gender throws NumberFormatException out of this
			// method.
			ui.userSex = Integer.parseInt(account.getGender());
			ui.worn_badge = account.wornBadge;
			ui.isSer = account.isServiceUser();

			// An empty or non-numeric age leaves age at 0.
			if (!TextUtils.isEmpty(account.age)) {
				try {
					ui.age = Integer.parseInt(account.age);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		return ui;
	}
}
