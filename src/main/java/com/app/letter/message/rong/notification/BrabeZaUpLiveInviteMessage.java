/*
 * Carries a live-room invite payload of a user id and a pool number, plus the base class's shared
 * fields, in three forms: UTF-8 JSON bytes from encode, JSON text or bytes read by the
 * constructors, and an Android Parcel. Each writer and its reader must agree on the JSON keys and
 * on the order of parcel values. The two probability methods decide from a status value whether
 * the message is sent and shown.
 */
package com.app.letter.message.rong.notification;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：组内连线PK 邀请
 */
@MessageTag(value = "live:teambattlerecall", flag = 3)
@SuppressLint("ParcelCreator")
public class BrabeZaUpLiveInviteMessage extends BaseContent {

    public BrabeZaUpLiveInviteMessage() {
    }



    private String mUid;
    /**
     * Starts at 1 for objects built with the no-argument constructor. The JSON constructors
     * overwrite it with optInt, so a well-formed payload that lacks "mPoolNum" yields 0, not 1.
     */
    private int mPoolNum = 1;

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        // A JSONException here skips the remaining puts but still falls through to serialization,
        // so a partial object is encoded rather than none.
        try {
            jsonObj.put("mUid", mUid);
            jsonObj.put("mPoolNum", mPoolNum);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e1) {
            e1.getMessage();
        }

        try {
            // Null is returned only on the UnsupportedEncodingException path.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads mUid, mPoolNum and the shared fields. A missing "mUid" becomes "". Malformed JSON
     * leaves the fields at their defaults.
     */
    public BrabeZaUpLiveInviteMessage(byte[] data){
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.setmPoolNum(jsonObj.optInt("mPoolNum"));
            this.setmUid(jsonObj.optString("mUid"));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the same keys as the byte constructor, but from text that is already decoded, and
     * assigns the fields directly. Malformed text leaves mUid null and mPoolNum at 1.
     */
    public BrabeZaUpLiveInviteMessage(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.mPoolNum = jsonObj.optInt("mPoolNum");
            this.mUid = jsonObj.optString("mUid");
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is pool number, user id, then shared fields, and it must match the Parcel
        // constructor, which reads the values back by position.
        ParcelUtils.writeToParcel(dest, mPoolNum);
        ParcelUtils.writeToParcel(dest, mUid);
        writeCommonDataToParcel(dest);
    }

    public BrabeZaUpLiveInviteMessage(Parcel in) {
        this.setmPoolNum(ParcelUtils.readIntFromParcel(in));
        this.setmUid(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<BrabeZaUpLiveInviteMessage> CREATOR = new Parcelable.Creator<BrabeZaUpLiveInviteMessage>() {

        @Override
        public BrabeZaUpLiveInviteMessage createFromParcel(Parcel source) {
            return new BrabeZaUpLiveInviteMessage(source);
        }

        @Override
        public BrabeZaUpLiveInviteMessage[] newArray(int size) {
            return new BrabeZaUpLiveInviteMessage[size];
        }
    };

    @Override
    public double probabilityOfSend(int superStatus) {
        if (superStatus > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public double probabilityOfShow(int superStatus) {
        if (superStatus > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public int getmPoolNum() {
        return mPoolNum;
    }

    public void setmPoolNum(int mPoolNum) {
        this.mPoolNum = mPoolNum;
    }

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

}
