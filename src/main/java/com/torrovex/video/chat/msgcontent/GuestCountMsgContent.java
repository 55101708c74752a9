/*
 * Carries a guest count with a logo, name and uid, serialized as JSON bytes under the keys logo,
 * name, uid and count and also as a Parcel. Each format is followed by the base class's common
 * data. The byte constructor uses lenient opt lookups, so any subset of keys parses. A
 * four-argument constructor builds an outgoing message directly and sets no common data.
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

@MessageTag(value = "app:guestcountmsgcontent", flag = 16)
public class GuestCountMsgContent extends BaseContent {
	private String sLogo = "";
	/**
	 * Sent and read under the JSON key "name" and exposed through getName and setName.
	 */
	private String sMyName = "";
	private String sUid = "";
	private int nCount = 0;

	/**
	 * Reads logo, name, uid, count, then the common data, the same order writeToParcel uses. The
	 * count arrives boxed and is unboxed with intValue.
	 */
	public GuestCountMsgContent(Parcel in) {
		setLogo(ParcelUtils.readFromParcel(in));
		setName(ParcelUtils.readFromParcel(in));
		setUid(ParcelUtils.readFromParcel(in));
		setCount(ParcelUtils.readIntFromParcel(in).intValue());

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
	 * Swallows put failures and serializes whatever keys were added; returns null only if the
	 * UTF-8 encoding throws.
	 */
	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("logo", sLogo);
			jsonObj.put("name", sMyName);
			jsonObj.put("uid", sUid);
			jsonObj.put("count", nCount);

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

	public int getCount() {
		return nCount;
	}

	public String getLogo() {
		return sLogo;
	}

	public String getName() {
		return sMyName;
	}

	public String getUid() {
		return sUid;
	}

	public void setCount(int nCount) {
		this.nCount = nCount;
	}

	public void setLogo(String sLogo) {
		this.sLogo = sLogo;
	}

	public void setName(String sName) {
		this.sMyName = sName;
	}

	public void setUid(String sUid) {
		this.sUid = sUid;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, this.sLogo);
		ParcelUtils.writeToParcel(dest, this.sMyName);
		ParcelUtils.writeToParcel(dest, this.sUid);
		ParcelUtils.writeToParcel(dest, this.nCount);

		writeCommonDataToParcel(dest);
	}

	public static final Parcelable.Creator<GuestCountMsgContent> CREATOR = new Parcelable.Creator<GuestCountMsgContent>() {

        @Override
        public GuestCountMsgContent createFromParcel(Parcel source) {
            return new GuestCountMsgContent(source);
        }

        @Override
        public GuestCountMsgContent[] newArray(int size) {
            return new GuestCountMsgContent[size];
        }
    };

    /**
     * The argument order is name, logo, uid, count, which differs from the JSON and Parcel order,
     * so callers must pass them by position with care. Common data is not set here.
     */
    public GuestCountMsgContent(String name, String logo, String uid, int count) {

    	this.sMyName = name;
    	this.sLogo = logo;
    	this.sUid = uid;
    	this.nCount = count;
    }

    /**
     * optString and optInt turn absent keys into "" and 0, so only bytes that are not a JSON
     * object reach the catch, which discards the error. The common data is read last. Example:
     * {"count":7} yields count 7 with an empty logo, name and uid.
     */
    public GuestCountMsgContent(byte[] content) {
        String jsonStr = null;

        try {
            jsonStr = new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setLogo(jsonObject.optString("logo"));
            setName(jsonObject.optString("name"));
            setUid(jsonObject.optString("uid"));
            setCount(jsonObject.optInt("count"));

            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
        	e.getMessage();
        }
    }


	@Override
	public int describeContents() {
		return 0;
	}
}
