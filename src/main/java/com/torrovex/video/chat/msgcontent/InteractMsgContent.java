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
 * A guest's answer to the host's co-host invitation: guestAgreed 1 agreed, 0 refused, -1 (the
 * default) no answer yet.
 */
@MessageTag(value = "app:interactmsgcontent", flag = 3)
public class InteractMsgContent extends BaseContent {

    private String roomId;
    private String hostUserId;
    private String guestUserId;
    private int guestAgreed = -1;

    public InteractMsgContent(String roomId, String hostUserId, String guestUserId, int guestAgreed) {
        this.roomId = roomId;
        this.hostUserId = hostUserId;
        this.guestUserId = guestUserId;
        this.guestAgreed = guestAgreed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this order, the common data last.
        ParcelUtils.writeToParcel(dest, roomId);
        ParcelUtils.writeToParcel(dest, hostUserId);
        ParcelUtils.writeToParcel(dest, guestUserId);
        ParcelUtils.writeToParcel(dest, guestAgreed);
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
            jsonObject.put("roomId", roomId);
            jsonObject.put("hostUserId", hostUserId);
            jsonObject.put("guestUserId", guestUserId);
            jsonObject.put("guestAgreed", guestAgreed);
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

    public static final Parcelable.Creator<InteractMsgContent> CREATOR = new Parcelable.Creator<InteractMsgContent>() {

        @Override
        public InteractMsgContent createFromParcel(Parcel source) {
            return new InteractMsgContent(source);
        }

        @Override
        public InteractMsgContent[] newArray(int size) {
            return new InteractMsgContent[size];
        }
    };

    public InteractMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            roomId = jsonObject.optString("roomId", "");
            hostUserId = jsonObject.optString("hostUserId", "");
            guestUserId = jsonObject.optString("guestUserId", "");
            guestAgreed = jsonObject.optInt("guestAgreed", -1);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public InteractMsgContent(Parcel in) {
        roomId = ParcelUtils.readFromParcel(in);
        hostUserId = ParcelUtils.readFromParcel(in);
        guestUserId = ParcelUtils.readFromParcel(in);
        guestAgreed = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public boolean isGuestAgreed() {
        return this.guestAgreed == 1;
    }

    public boolean isGuestRefused() {
        return this.guestAgreed == 0;
    }
}
