/*
 * Carries a user's profile and follow state for feed and follow-guide lists. Equality is by uid
 * alone, so two entries with the same uid match even if their other fields differ. Only mark
 * through url cross a Parcel, in a fixed order mirrored by the Parcel constructor. The fields for
 * exposure reporting, follow guidance and the unread feed list are not written, so they come back
 * at their initializer defaults.
 */
package com.app.dynamic.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import c.k.g.b.a.UserBOCreator;

import com.app.homepage.followguide.FollowOperateBo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的基础信息类
 */

public class UserBO implements Parcelable{

	public static final Creator<UserBO> CREATOR = new UserBOCreator();

	public int mark;

	// 用户id
	public String uid = "";

	// 用户nickname
	public String nickname = "";

	// 用户头像
	public String face = "";

	// 用户性别
	public String sex = "";

	// 是否是认证用户
	public String is_verified = "";

	// 用户认证原因
	public String verifyReason = "";

	// 用户与当前登录用户的关注状态
	public int followStatus = 0;

	// 当前用户是否已经关注了uid用户
	public boolean followed = false;

	// Whether the exposure of this user was reported (HomeFollowHeadCard)
	public boolean hasReported = false;
	
	public List<String> tagList = new ArrayList<>();
	
	public FollowOperateBo followOperate;

	public int type = -1;

	// 地址
	public String url = "";

	//feed流关注引导相关字段
	public String rid = "";

	public String reason = "";

	public String source = "";

	public String sourceDesc = "";

	// The followed-head list's entry: unread flag ("1" unread), the ids of the user's feeds, their
	// count, the first feed's id and its c/d codes, as FollowShortVideoHeadMessage fills them.
	public String unread = "";

	public List<String> feedIds = new ArrayList<>();

	public int videoCounts;

	public String feedid = "";

	public String c = "";

	public String d = "";

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o instanceof UserBO) {
			// TextUtils.equals treats two null uids as equal and a null against a value as
			// unequal.
			return TextUtils.equals(this.uid, ((UserBO) o).uid);
		} else {
			return false;
		}
	}

	public UserBO(){}

	public UserBO(Parcel in){
		this.mark = in.readInt();
		this.uid = in.readString();
		this.nickname = in.readString();
		this.face = in.readString();
		this.sex = in.readString();
		this.is_verified = in.readString();
		this.verifyReason = in.readString();
		this.followStatus = in.readInt();
		// followed travels as the string "1" or "0"; writeToParcel always sends one of them, so
		// readString gives a non-null value here.
		this.followed = in.readString().equals("1");
		// A null list written by writeStringList is read back as null, not as an empty list.
		this.tagList = in.createStringArrayList();
		this.type = in.readInt();
		this.url = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.mark);
		out.writeString(this.uid);
		out.writeString(this.nickname);
		out.writeString(this.face);
		out.writeString(this.sex);
		out.writeString(this.is_verified);
		out.writeString(this.verifyReason);
		out.writeInt(this.followStatus);
		out.writeString(this.followed ? "1" : "0");
		out.writeStringList(this.tagList);
		out.writeInt(this.type);
		out.writeString(this.url);
	}
}
