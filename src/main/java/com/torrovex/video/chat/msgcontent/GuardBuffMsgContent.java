/*
 * Carries two integers, countdown and sleeptime, alongside the base class's common data, and
 * round-trips them through JSON bytes and a Parcel. Both directions use the same order: the two
 * integers first, then the common data. The byte constructor reads keys strictly, so a payload
 * missing either integer stops the parse.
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

@MessageTag(value = "app:guardbuffermsgcontent", flag = 3)
public class GuardBuffMsgContent extends BaseContent {
	private int countdown;
	private int sleeptime;
	/**
	 * Reads countdown, then sleeptime, then the common data, mirroring writeToParcel. Reordering
	 * either side would shift every later value.
	 */
	public GuardBuffMsgContent(Parcel in) {
		setCountdown(ParcelUtils.readIntFromParcel(in).intValue());
		setSleeptime(ParcelUtils.readIntFromParcel(in).intValue());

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
	 * A JSON error while putting keys is swallowed, and the partly filled object is still
	 * serialized, so the bytes may lack some keys.
	 */
	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("countdown",this.countdown);
			jsonObj.put("sleeptime",this.sleeptime);
			writeCommonDataToJson(jsonObj);
		}
		catch (JSONException e) {
			e.getMessage();
		}

		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	public int getCountdown() {
		return countdown;
	}

	public int getSleeptime() {
		return sleeptime;
	}


	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	public void setSleeptime(int sleeptime) {
		this.sleeptime = sleeptime;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, this.countdown);
		ParcelUtils.writeToParcel(dest, this.sleeptime);

		writeCommonDataToParcel(dest);
	}

	public static final Parcelable.Creator<GuardBuffMsgContent> CREATOR = new Parcelable.Creator<GuardBuffMsgContent>() {

        @Override
        public GuardBuffMsgContent createFromParcel(Parcel source) {
            return new GuardBuffMsgContent(source);
        }

        @Override
        public GuardBuffMsgContent[] newArray(int size) {
            return new GuardBuffMsgContent[size];
        }
    };

    /**
     * getInt throws when a key is missing or not numeric. Fields read before that keep their
     * values, later ones stay 0, and the common data is skipped; the error is only printed.
     * Example: {"countdown":30} sets countdown to 30, then fails on "sleeptime".
     */
    public GuardBuffMsgContent(byte[] content) {
        String jsonStr = null;

        try {
            jsonStr = new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setCountdown(jsonObject.getInt("countdown"));
            setSleeptime(jsonObject.getInt("sleeptime"));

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
