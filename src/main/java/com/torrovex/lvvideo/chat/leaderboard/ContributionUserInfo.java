/*
 * Holds one contribution-ranking user and converts it to and from both JSON and a Parcel. encode
 * and parse share one key set, and the JSON keys differ from the Java names: name is written as
 * nickname, anchorLevel as anchor_level and diamond as diamond_num. Keys in the two methods must
 * stay in step, and so must the field order in the two Parcel methods.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贡献榜单用户信息
 */
public class ContributionUserInfo implements Parcelable {
	public int rank;
	public String uid;
	public String name;
	public String face;
	public int level;
	public int anchorLevel;
	public int diamond;

	/**
	 * Returns the JSON text even if a put fails; the error is only printed.
	 */
	public String encode() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("rank", rank);
			obj.put("uid", uid);
			obj.put("nickname", name);
			obj.put("face", face);
			obj.put("level", level);
			obj.put("anchor_level", anchorLevel);
			obj.put("diamond_num", diamond);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj.toString();
	}

	/**
	 * Null or empty input returns at once and leaves every field as it was. Malformed JSON fails
	 * in the JSONObject constructor, before any field is set. Otherwise every field is
	 * overwritten, and the opt methods give 0 or an empty string for a missing key.
	 */
	public void parse(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}

		try {
			JSONObject obj = new JSONObject(jsonStr);

			this.rank = obj.optInt("rank");
			this.uid = obj.optString("uid");
			this.name = obj.optString("nickname");
			this.face = obj.optString("face");
			this.level = obj.optInt("level");
			this.anchorLevel = obj.optInt("anchor_level");
			this.diamond = obj.optInt("diamond_num");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "{" +
				"rank=" + rank +
				", uid='" + uid + '\'' +
				", name='" + name + '\'' +
				", face='" + face + '\'' +
				", level=" + level +
				", anchorLevel=" + anchorLevel +
				", diamond=" + diamond +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.rank);
		dest.writeString(this.uid);
		dest.writeString(this.name);
		dest.writeString(this.face);
		dest.writeInt(this.level);
		dest.writeInt(this.anchorLevel);
		dest.writeInt(this.diamond);
	}

	public ContributionUserInfo() {
	}

	/**
	 * Reads in the same order that writeToParcel writes; the two must match.
	 */
	public ContributionUserInfo(Parcel in) {
		this.rank = in.readInt();
		this.uid = in.readString();
		this.name = in.readString();
		this.face = in.readString();
		this.level = in.readInt();
		this.anchorLevel = in.readInt();
		this.diamond = in.readInt();
	}

	public static final Creator<ContributionUserInfo> CREATOR = new Creator<ContributionUserInfo>() {
		@Override
		public ContributionUserInfo createFromParcel(Parcel source) {
			return new ContributionUserInfo(source);
		}

		@Override
		public ContributionUserInfo[] newArray(int size) {
			return new ContributionUserInfo[size];
		}
	};
}
