/*
 * Carries one chat message made of a sender's logo, name and uid, an int type, a media file name
 * and a vid, in two forms. encode writes these as UTF-8 JSON under the keys logo, name, uid, type,
 * mmfile and vid, and the byte[] constructor reads them back by those keys. writeToParcel and the
 * Parcel constructor move the same fields in one fixed order, and both forms append the base
 * class's common data after the own fields.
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

/**
 * The tag value names this content type to the IM library, and the flags mark it as counted and
 * persisted.
 */
@MessageTag(value = "app:chatmultimediamsgcontent", flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class ChatMultiMediaMsgContent extends BaseContent {

	private String sLogo = "";
	private String sMyName = "";
	private String sUid = "";
	private int type;
	private String multiMediaFileName;
    private String vid;
    /**
     * Neither encode nor writeToParcel includes this field, so it is 0 again on any copy rebuilt
     * from bytes or a Parcel.
     */
    public int mCurrentCount = 0;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Reads in exactly the order writeToParcel writes: logo, name, uid, type, file name, vid, then
     * common data. Reordering either side shifts every later field.
     */
    public ChatMultiMediaMsgContent(Parcel in) {
		setLogo(ParcelUtils.readFromParcel(in));
		setName(ParcelUtils.readFromParcel(in));
		setUid(ParcelUtils.readFromParcel(in));
		setType(ParcelUtils.readIntFromParcel(in));
		setMultiMediaFileName(ParcelUtils.readFromParcel(in));
        setVid(ParcelUtils.readFromParcel(in));
		readCommonDataFromParcel(in);
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public byte[] encode() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("logo", sLogo);
			jsonObject.put("name", sMyName);
			jsonObject.put("uid", sUid);
			jsonObject.put("type", type);
			// put drops a null file name or vid from the JSON, and the byte[] constructor then
			// reads it back as an empty string.
			jsonObject.put("mmfile", multiMediaFileName);
            jsonObject.put("vid", vid);
			writeCommonDataToJson(jsonObject);
		} catch (JSONException e) {
			e.getMessage();
		}
		try {
			// UTF-8 is required on every Java platform, so the null return below is not expected
			// in practice.
			return jsonObject.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getLogo() {
		return sLogo;
	}

	public String getMultiMediaFileName() {
		return multiMediaFileName;
	}

	public String getName() {
		return sMyName;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return sUid;
	}

	public static final Parcelable.Creator<ChatMultiMediaMsgContent> CREATOR = new Parcelable.Creator<ChatMultiMediaMsgContent>() {

		public ChatMultiMediaMsgContent createFromParcel(Parcel parcel) {
			return new ChatMultiMediaMsgContent(parcel);
		}

		public ChatMultiMediaMsgContent[] newArray(int size) {
			return new ChatMultiMediaMsgContent[size];
		}
	};

	@Override public double probabilityOfSend(int len) {

		// Returns 1 for every len, unlike ChestKeyMsgContent, which gives 0 once its argument is
		// positive.
		return 1;
	}

	@Override public double probabilityOfShow(int len) {
		return 1;
	}

	public void setLogo(String sLogo) {
		this.sLogo = sLogo;
	}

	public void setMultiMediaFileName(String multiMediaFileName) {
		this.multiMediaFileName = multiMediaFileName;
	}

	public void setName(String sName) {
		this.sMyName = sName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(String sUid) {
		this.sUid = sUid;
	}

	@Override public void writeToParcel(Parcel dest, int i) {
		ParcelUtils.writeToParcel(dest, sLogo);
		ParcelUtils.writeToParcel(dest, sMyName);
		ParcelUtils.writeToParcel(dest, sUid);
		ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, multiMediaFileName);
        ParcelUtils.writeToParcel(dest, vid);
		writeCommonDataToParcel(dest);
	}

	/**
	 * The parameters take name before logo, the reverse of the order used in the JSON and the
	 * Parcel. No common data is set here.
	 */
	public ChatMultiMediaMsgContent(String name, String logo, String uid,
			String multimediaFileName, int messageType, String vid) {
		super();
		sMyName = name;
		sLogo = logo;
		sUid = uid;
		type = messageType;
		multiMediaFileName = multimediaFileName;
		this.vid = vid;
	}

	public ChatMultiMediaMsgContent(byte[] data) {
		super();
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			// optString and optInt fall back to "" and 0 for missing keys, so a payload without
			// "uid" yields an empty uid rather than null.
			setLogo(jsonObject.optString("logo"));
			setName(jsonObject.optString("name"));
			setUid(jsonObject.optString("uid"));
			setType(jsonObject.optInt("type"));
			setMultiMediaFileName(jsonObject.optString("mmfile"));
			setVid(jsonObject.optString("vid"));
			readCommonDataFromJson(jsonObject);
		} catch (JSONException e) {
			e.getMessage();
		}
	}
	
}
