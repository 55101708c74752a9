/*
 * Holds a string type and a long time as an IM message payload that converts to UTF-8 JSON bytes
 * and back, and to and from an Android Parcel. The type field travels under the JSON key "flush",
 * while time keeps its own name. Both the Parcel form and the JSON form put the two fields ahead
 * of the BaseContent common data.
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
 * 对方刷新消息
 */
@MessageTag(value = "app:userrefreshswitchmsg", flag = 3)
public class UserRefreshSwitchMsgContent extends BaseContent {

    private String type;
    private long time;

    public UserRefreshSwitchMsgContent() {}

    public UserRefreshSwitchMsgContent(byte[] data){
        String jStr = null;
        try {
            jStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ;
        }
        try {
            JSONObject jsonObject = new JSONObject(jStr);
            type = jsonObject.optString("flush");
            // optLong yields 0 when "time" is absent and also accepts a numeric string, so
            // {"time":"1700"} gives 1700.
            time = jsonObject.optLong("time");
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // A null type drops the "flush" key, so decoding returns "" for it; time is a
            // primitive and is always written.
            jsonObject.put("flush", type);
            jsonObject.put("time", time);
            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final Parcelable.Creator<UserRefreshSwitchMsgContent> CREATOR = new Parcelable.Creator<UserRefreshSwitchMsgContent>() {

        public UserRefreshSwitchMsgContent createFromParcel(Parcel parcel) {
            return new UserRefreshSwitchMsgContent(parcel);
        }

        public UserRefreshSwitchMsgContent[] newArray(int size) {
            return new UserRefreshSwitchMsgContent[size];
        }
    };

    public UserRefreshSwitchMsgContent(Parcel in) {
        type = ParcelUtils.readFromParcel(in);
        // time is read as a long to match the long overload of ParcelUtils.writeToParcel used in
        // writeToParcel. type must be read first because it was written first.
        time = ParcelUtils.readLongFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, time);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both probability methods return 0.0 whatever the argument.
     */
    public double probabilityOfSend(int msgType) {
        return 0.0D;
    }

    public double probabilityOfShow(int msgType) {
        return 0.0D;
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "UserRefreshSwitchMsgContent{" +
                "type='" + type + '\'' +
                ", time=" + time +
                '}';
    }
}
