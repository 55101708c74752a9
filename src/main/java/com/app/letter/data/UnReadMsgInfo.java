package com.app.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.letter.data.parcel.UnReadMsgInfoCreator;

/**
 * 未读消息的类
 * 
 */
public class UnReadMsgInfo implements Parcelable {
	public String userId;
	public int unreadNum;
	public int followStatus;
	public long lastTime;

	public static final Creator<UnReadMsgInfo> CREATOR = new UnReadMsgInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match UnReadMsgInfo(Parcel): userId, unreadNum, followStatus, lastTime.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeInt(unreadNum);
		dest.writeInt(followStatus);
		dest.writeLong(lastTime);
	}

	public UnReadMsgInfo(Parcel in) {
		userId = in.readString();
		unreadNum = in.readInt();
		followStatus = in.readInt();
		lastTime = in.readLong();
	}

	public UnReadMsgInfo() {
	}
}
