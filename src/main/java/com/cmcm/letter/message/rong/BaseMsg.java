/*
 * Base transfer object for ordinary chat messages: it carries sender, receiver, group and display
 * fields and can be written to and read from a Parcel. Sending goes through sendWithPrepare, which
 * runs two overridable hooks and then sendImgTxt. sendImgTxt calls setOnline and queues an HTTP
 * request whose reply reaches the inner ServerCallback. ServerCallback turns the reply into a
 * result code for the caller, then calls refresh() on success or onResult() on failure. Parcel
 * writing and reading, copyTo and toString must all list the same fields.
 */
package com.cmcm.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.letter.data.DataUtil;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.SendImgTxtMessage;
import com.cmcm.live.utils.CommonConflict;
import com.ralviria.recordlib.service.util.LogHelper;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 普通消息的传输基类
 */
public abstract class BaseMsg extends AbstractMsg implements Transferable,
		Sendable, Parcelable {

	public String gid;
	public String gname;
	public String gicon;
	public int role;
	public boolean atAll;//是否@所有人
	public List<String> atUserIds;//@的人员列表uid
	public String sid;
	public String rid;
	public String content;
	public String uname;
	public int level;
	public int age;
	public String sex;
	public String face;
	public int verify;
	public int relation;
	public int ridSendToSid;
	public int offOn;
	public int redDot;
	public int type;
	public int isHiddenNotify;
	/**
	 * Defaults to "0" so that subclasses which parse it as a long still get a number before any
	 * send or receive.
	 */
	public String time = "0";
	public long localTime; // 本地保存时间
	public boolean isCost;
	public String extra;
	public String extra1;
	public int version;
	public int miniversion;
	public int readState;
	/**
	 * Kept as an AtomicBoolean so the cancel flag can be read and set across threads; copyTo gives
	 * each copy its own instance.
	 */
	public AtomicBoolean isCancelled = new AtomicBoolean(false);
	public String worn_badge;
	public int inBubble;
	public String prime_family_id;
	public int groupLevel;
	public String snsId;
	public String rproject;
	public String extraJson;
    public String title;
    public String img;
    public String subtitle;

	public BaseMsg() {
	}

	public void logDebug(String contentText){
		if (TextUtils.isEmpty(contentText)){
			return;
		}

		LogHelper.d(DataUtil.TAG, contentText);
	}

	/**
	 * The order is fixed: onPreSend, then onPrepareSend, then the actual send, so subclasses can
	 * adjust fields before they are packed into the request.
	 */
	public void sendWithPrepare(UserInfo user, boolean test, AsyncActionCallback callback) {
		onPreSend();
		onPrepareSend();
		sendImgTxt(user, test, callback);
	}

	public void onPreSend() {
	}

	public void onPrepareSend() {
	}

	public final void sendImgTxt(UserInfo user, boolean test, AsyncActionCallback callback) {
		// Only type 26 is accepted; any other type throws IllegalArgumentException before
		// setOnline or any network call.
		if (type == 26) {
			// setOnline runs before the request is queued, so any "sending" state is published
			// before the server can answer.
			setOnline(user, test);
			ServerCallback serverCallback = new ServerCallback(callback, user);
			SendImgTxtMessage msg = new SendImgTxtMessage(sid, rid, content,
					extra, extra1, type, serverCallback);
			HttpManager.getInstance().send(msg);
		} else {
			throw new IllegalArgumentException("type is illegal");
		}
	}

	public void onReceiveMessage(Message msg) {
		// A sent time of 0 keeps the existing time, which is "0" on a fresh object.
		if (msg.getSentTime() != 0) {
			time = ""+msg.getSentTime();
		}
		localTime = System.currentTimeMillis();
		// Content is adjusted by type before the debug log, so the log shows the final content.
		MessageTools.setMsgContentByType(this);
		logDebug(DataUtil.describeBaseMsg(this) + " : onReceiveMessage");
	}

	public class ServerCallback implements AsyncActionCallback {
		public AsyncActionCallback mCallback;
		public UserInfo userInfo;
		/**
		 * Starts as 261, so a missed update still reads as failure.
		 */
		public int errorCode = 261; // 默认都为失败
		public boolean callbackDone = false;
		public boolean costFlag = false; // 发送成功时赋给isCost

		public ServerCallback(AsyncActionCallback mCallback, UserInfo userInfo) {
			this.mCallback = mCallback;
			this.userInfo = userInfo;
		}

		@Override
		public void onActionResult(int actionId, Object result) {
			// actionId 2 maps to 257, and 261 and 260 pass through; each of these also stamps time
			// with the local clock. Any other actionId reads the server's code from result.
			if (actionId == 2) {
				time = System.currentTimeMillis() + "";
				mCallback.onActionResult(257, BaseMsg.this);
				errorCode = 257;
			} else if (actionId == 261) {
				time = System.currentTimeMillis() + "";
				mCallback.onActionResult(261, BaseMsg.this);
				errorCode = 261;
			} else if (actionId == 260) {
				time = System.currentTimeMillis() + "";
				mCallback.onActionResult(260, BaseMsg.this);
				errorCode = 260;
			} else {
				// result must be a String here, or the cast throws ClassCastException. "200" and
				// any unlisted text map to 262. "1" maps to 259 and "2" to 258, while "3" to "8"
				// map to 275 to 280 in order, so "5" gives 277.
				String errWS = (String) result;
				if ("200".equals(errWS)) {
					// 发送成功
					isCost = costFlag;
					mCallback.onActionResult(262, BaseMsg.this);
					errorCode = 262;
				} else if ("1".equals(errWS)) {
					mCallback.onActionResult(259, BaseMsg.this);
					errorCode = 259;
				} else if ("2".equals(errWS)) {
					mCallback.onActionResult(258, BaseMsg.this);
					errorCode = 258;
				} else if ("3".equals(errWS)) {
					mCallback.onActionResult(275, BaseMsg.this);
					errorCode = 275;
				} else if ("4".equals(errWS)) {
					mCallback.onActionResult(276, BaseMsg.this);
					errorCode = 276;
				} else if ("5".equals(errWS)) {
					mCallback.onActionResult(277, BaseMsg.this);
					errorCode = 277;
				} else if ("6".equals(errWS)) {
					mCallback.onActionResult(278, BaseMsg.this);
					errorCode = 278;
				} else if ("7".equals(errWS)) {
					mCallback.onActionResult(279, BaseMsg.this);
					errorCode = 279;
				} else if ("8".equals(errWS)) {
					mCallback.onActionResult(280, BaseMsg.this);
					errorCode = 280;
				} else {
					// 其实这里都服务端返回错误码的信息，都是成功的
					mCallback.onActionResult(262, BaseMsg.this);
					errorCode = 262;
				}
			}
			// mCallback hears every result, but refresh or onResult runs only for the first one,
			// guarded by callbackDone.
			if (!callbackDone) {
				if (errorCode == 262) {
					refresh();
				} else {
					onResult(errorCode, false, userInfo);
				}
				callbackDone = true;
			}
		}
		
		public void setCostFlag(boolean flag) {
			costFlag = flag;
		}
	}

	/**
	 * Plain string concatenation: time "100" with content "hi" gives "100hi", and string
	 * comparison puts "99x" after "100x".
	 */
	public String getSortKey() {
		return "" + time + content;
	}

	@Override
	public String toString() {
		String re = "";
		// The long field dump is added only when the main-thread-check flag is on; otherwise only
		// identifiers and types are printed.
		if (CommonConflict.mainThreadCheckEnabled) {
			re = ", content='" + content + '\'' +
					", extra='" + extra + '\'' +
					", extra1='" + extra1 + '\'' +
					", role=" + role +
					", atAll=" + atAll +
					", atUserIds=" + atUserIds +
					", uname='" + uname + '\'' +
					", level=" + level +
					", age=" + age +
					", sex='" + sex + '\'' +
					", face='" + face + '\'' +
					", verify=" + verify +
					", ridSendToSid=" + ridSendToSid +
					", offOn=" + offOn +
					", redDot=" + redDot +
					", isHiddenNotify=" + isHiddenNotify +
					", isCost=" + isCost +
					", readState=" + readState +
					", isCancelled=" + isCancelled +
					", worn_badge=" + worn_badge +
					", inbubble=" + inBubble +
					", receivers=" + receivers +
					", senders=" + senders +
					", prime_family_id=" + prime_family_id +
                    ", rproject=" + rproject +
                    ", sns_id=" + snsId;
		}

		// 仅打印内容的第一个字符
		String partContent = "";
		// Only the first character of content is printed, and null or empty content prints
		// nothing.
		if (content != null && content.length() >= 1) {
			partContent = content.substring(0, 1);
		}
		return "BaseMsg{" +
				"gid='" + gid + '\'' +
				", gname='" + gname + '\'' +
				", gicon='" + gicon + '\'' +
				", sid='" + sid + '\'' +
				", rid='" + rid + '\'' +
				", relation=" + relation +
				", type=" + type +
				", partContent=" + partContent +
				", time='" + time + '\'' +
				", localTime=" + localTime + "'" +
				", version=" + version +
				", miniversion=" + miniversion +
				re +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in BaseMsg(Parcel) exactly; a new field has to go
		// at the same position in both. content is written after type, not in declaration order.
		dest.writeString(this.gid);
		dest.writeString(this.gname);
		dest.writeString(this.gicon);
		dest.writeInt(this.role);
		dest.writeInt(this.atAll ? 1 : 0);
		// Paired with createStringArrayList on read, so a null list comes back as null.
		dest.writeStringList(this.atUserIds);
		dest.writeString(this.sid);
		dest.writeString(this.rid);
		dest.writeString(this.uname);
		dest.writeInt(this.level);
		dest.writeInt(this.age);
		dest.writeString(this.sex);
		dest.writeString(this.face);
		dest.writeInt(this.verify);
		dest.writeInt(this.relation);
		dest.writeInt(this.ridSendToSid);
		dest.writeInt(this.offOn);
		dest.writeInt(this.redDot);
		dest.writeInt(this.type);
		dest.writeString(this.content);
		dest.writeInt(this.isHiddenNotify);
		dest.writeString(this.time);
		dest.writeLong(this.localTime);
		dest.writeInt(this.isCost ? 1 : 0);
		dest.writeString(this.extra);
		dest.writeString(this.extra1);
		dest.writeInt(this.version);
		dest.writeInt(this.miniversion);
		dest.writeInt(this.readState);
        dest.writeInt(this.isCancelled.get() ? 1 : 0);
		dest.writeString(this.worn_badge);
		dest.writeInt(this.inBubble);
		dest.writeString(this.extraJson);
        dest.writeString(this.prime_family_id);
		dest.writeString(this.title);
		dest.writeString(this.img);
		dest.writeString(this.subtitle);
		dest.writeInt(this.groupLevel);
        dest.writeString(this.rproject);
        dest.writeString(this.snsId);
	}

	/**
	 * isCancelled is already set up by its field initializer, so its value is set in place rather
	 * than replaced.
	 */
	public BaseMsg(Parcel in) {
		this.gid = in.readString();
		this.gname = in.readString();
		this.gicon = in.readString();
		this.role = in.readInt();
		this.atAll = in.readInt() == 1;
		this.atUserIds = in.createStringArrayList();
		this.sid = in.readString();
		this.rid = in.readString();
		this.uname = in.readString();
		this.level = in.readInt();
		this.age = in.readInt();
		this.sex = in.readString();
		this.face = in.readString();
		this.verify = in.readInt();
		this.relation = in.readInt();
		this.ridSendToSid = in.readInt();
		this.offOn = in.readInt();
		this.redDot = in.readInt();
		this.type = in.readInt();
		this.content = in.readString();
		this.isHiddenNotify = in.readInt();
		this.time = in.readString();
		this.localTime = in.readLong();
		this.isCost = in.readInt() == 1;
		this.extra = in.readString();
		this.extra1 = in.readString();
		this.version = in.readInt();
		this.miniversion = in.readInt();
		this.readState = in.readInt();
        this.isCancelled.set(in.readInt() == 1);
		this.worn_badge = in.readString();
		this.inBubble = in.readInt();
		this.extraJson = in.readString();
        this.prime_family_id = in.readString();
		this.title = in.readString();
		this.img = in.readString();
		this.subtitle = in.readString();
		this.groupLevel = in.readInt();
        this.rproject = in.readString();
        this.snsId = in.readString();
	}

	/**
	 * Copies every parcelled field into msg. If atUserIds is null here, the target's list is left
	 * as it was instead of cleared. receivers, senders, imDelegate and msgMap are not copied.
	 */
	public void copyTo(BaseMsg msg){
        msg.gid = gid;
        msg.gname = gname;
        msg.gicon = gicon;
        msg.role = role;
        msg.atAll = atAll;
        if (atUserIds != null) {
            // A new list is used so that later @-list edits on one message do not show in the
            // other.
            msg.atUserIds = new ArrayList<>();
            for (String id : atUserIds) {
                msg.atUserIds.add(id);
            }
        }
        msg.sid = sid;
        msg.rid = rid;
        msg.content = content;
        msg.uname = uname;
        msg.level = level;
        msg.age = age;
        msg.sex = sex;
        msg.face = face;
        msg.verify = verify;
        msg.relation = relation;
        msg.ridSendToSid = ridSendToSid;
        msg.offOn = offOn;
        msg.redDot = redDot;
        msg.type = type;
        msg.isHiddenNotify = isHiddenNotify;
        msg.time = time;
        msg.localTime = localTime;
        msg.isCost = isCost;
        msg.extra = extra;
        msg.extra1 = extra1;
        msg.version = version;
        msg.miniversion = miniversion;
        msg.readState = readState;
        msg.isCancelled = new AtomicBoolean(isCancelled.get());
        msg.worn_badge = worn_badge;
        msg.inBubble = inBubble;
        msg.extraJson = extraJson;
        msg.prime_family_id = prime_family_id;
        msg.groupLevel = groupLevel;
        msg.title = title;
        msg.img = img;
        msg.subtitle = subtitle;
        msg.rproject = rproject;
        msg.snsId = snsId;
    }
}
