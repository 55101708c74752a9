/*
 * Carries a vid, a uid, an avatar and invisible as an integer, plus the base class's common data,
 * serialized as JSON bytes for the wire and as a Parcel in-process. Both formats write the four
 * own fields first, in the order vid, uid, avatar, invisible, and then the common data. Both
 * readers consume them in that order. The strings start as "" and invisible as 0.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:guardstartmsgcontent", flag = 3)
public class GuardStarMsgContent extends BaseContent {
	/**
	 * Initialized to "" so encode and toString emit an empty value for a field no reader or setter
	 * has filled.
	 */
	private String vid = "";
	private String uid = "";
	private String avatar = "";
	private int invisible;

	/**
	 * The order must match writeToParcel exactly: three strings, one int, then the common data.
	 * The int is read as a boxed value and unboxed when passed to setInvisible.
	 */
	public GuardStarMsgContent(Parcel in) {
		setVid(ParcelUtils.readFromParcel(in));
		setUid(ParcelUtils.readFromParcel(in));
		setAvatar(ParcelUtils.readFromParcel(in));
		setInvisible(ParcelUtils.readIntFromParcel(in));

		readCommonDataFromParcel(in);
	}

	@Override
	public double probabilityOfShow(int i) {
		return 1;
	}

	@Override
	public double probabilityOfSend(int i) {
		return 1;
	}

	/**
	 * Put failures are swallowed and whatever keys were added are still serialized; null is
	 * returned only on the UTF-8 encoding exception.
	 */
	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("vid", vid);
			jsonObj.put("uid", uid);
			jsonObj.put("avatar", avatar);
			jsonObj.put("invisible", invisible);

			writeCommonDataToJson(jsonObj);
		} catch (JSONException e) {
			e.getMessage();
		}

		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getInvisible() {
		return invisible;
	}

	public String getUid() {
		return uid;
	}

	public String getVid() {
		return vid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setInvisible(int invisible) {
		this.invisible = invisible;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	/**
	 * Lists the three string fields only; invisible and the common data do not appear.
	 */
	@Override
	public String toString() {
		return "GuardStarMsgContent{" +
				"vid='" + vid + '\'' +
				", uid='" + uid + '\'' +
				", avatar='" + avatar + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, this.vid);
		ParcelUtils.writeToParcel(dest, this.uid);
		ParcelUtils.writeToParcel(dest, this.avatar);
		ParcelUtils.writeToParcel(dest, this.invisible);

		writeCommonDataToParcel(dest);
	}

	public static final Parcelable.Creator<GuardStarMsgContent> CREATOR = new Parcelable.Creator<GuardStarMsgContent>() {

        @Override
        public GuardStarMsgContent createFromParcel(Parcel source) {
            return new GuardStarMsgContent(source);
        }

        @Override
        public GuardStarMsgContent[] newArray(int size) {
            return new GuardStarMsgContent[size];
        }
    };

    /**
     * Uses strict getString and getInt lookups, so a missing key throws, stops the parse and skips
     * the common data. Example: a payload with vid and uid but no avatar keeps those two, leaves
     * avatar as "" and invisible as 0, and only prints the error.
     */
    public GuardStarMsgContent(byte[] content) {
        String jsonStr = null;

        try {
            jsonStr = new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setVid(jsonObject.getString("vid"));
            setUid(jsonObject.getString("uid"));
            setAvatar(jsonObject.getString("avatar"));
            setInvisible(jsonObject.getInt("invisible"));

            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


	@Override
	public int describeContents() {
		return 0;
	}


}
