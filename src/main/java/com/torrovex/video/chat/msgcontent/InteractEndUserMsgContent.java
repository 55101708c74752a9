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
 * The host ends the co-host line of one guest, named by uid.
 */
@MessageTag(value = "app:interactendusermsgcontent", flag = 3)
public class InteractEndUserMsgContent extends BaseContent {

    private String uid;

    public InteractEndUserMsgContent(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this order, the common data last.
        ParcelUtils.writeToParcel(dest, uid);
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfShow(int type) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int type) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Parcelable.Creator<InteractEndUserMsgContent> CREATOR = new Parcelable.Creator<InteractEndUserMsgContent>() {

        @Override
        public InteractEndUserMsgContent createFromParcel(Parcel source) {
            return new InteractEndUserMsgContent(source);
        }

        @Override
        public InteractEndUserMsgContent[] newArray(int size) {
            return new InteractEndUserMsgContent[size];
        }
    };

    public InteractEndUserMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            uid = jsonObject.optString("uid", "");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public InteractEndUserMsgContent(Parcel in) {
        uid = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public String getUid() {
        return uid;
    }
}
