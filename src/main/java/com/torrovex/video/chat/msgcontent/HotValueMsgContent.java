/*
 * Carries a stream's heat figures (vid, hot value, status and rank) as an IM message tagged
 * "app:hotvaluemsgcontent". It can be built directly from values, decoded from UTF-8 JSON, or
 * rebuilt from a Parcel. encode writes the same four JSON keys that the byte[] constructor reads.
 * probabilityOfShow turns on the type argument, while sending is always allowed.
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

@MessageTag(value = "app:hotvaluemsgcontent", flag = 16)
public class HotValueMsgContent extends BaseContent {

    /**
     * vid is the only text field. It is null only when the value constructor is given null or when
     * the JSON cannot be parsed.
     */
    private String vid;
    private int hotValue;
    private int status;
    private int hotRank;

    public HotValueMsgContent(String vid, int hotValue, int status, int hotRank) {
        this.vid = vid;
        this.hotValue = hotValue;
        this.status = status;
        this.hotRank = hotRank;
    }

    public HotValueMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.vid = jsonObject.optString("vid");
            // Missing keys get different defaults: hotValue -1, status 0 and hotRank 500. A bare
            // {} therefore yields vid "", -1, 0 and 500.
            this.hotValue = jsonObject.optInt("hotValue", -1);
            this.status = jsonObject.optInt("status", 0);
            this.hotRank = jsonObject.optInt("hotRank", 500);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public HotValueMsgContent(Parcel in) {
        vid = ParcelUtils.readFromParcel(in);
        hotValue = ParcelUtils.readIntFromParcel(in);
        status = ParcelUtils.readIntFromParcel(in);
        hotRank = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (vid, hotValue, status, hotRank, then the common data) must mirror the
        // Parcel constructor's reads one for one.
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, hotValue);
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, hotRank);
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfShow(int type) {
        // Returns 0 for any positive type and 1 otherwise. So type 3 gives 0.0, while type 0 or -1
        // gives 1.0.
        return type > 0 ? 0 : 1;
    }

    @Override
    public double probabilityOfSend(int type) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These keys must stay identical to the ones read in the byte[] constructor, or a round trip
     * falls back to the defaults set there.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vid", vid);
            jsonObject.put("hotValue", hotValue);
            jsonObject.put("status", status);
            jsonObject.put("hotRank", hotRank);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            String json = jsonObject.toString();
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Parcelable.Creator<HotValueMsgContent> CREATOR = new Parcelable.Creator<HotValueMsgContent>() {

        @Override
        public HotValueMsgContent createFromParcel(Parcel source) {
            return new HotValueMsgContent(source);
        }

        @Override
        public HotValueMsgContent[] newArray(int size) {
            return new HotValueMsgContent[size];
        }
    };

    public String getVid() {
        return vid;
    }

    /**
     * The setters change only the in-memory values. A change reaches the wire on the next encode
     * or writeToParcel.
     */
    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getHotValue() {
        return hotValue;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHotRank() {
        return hotRank;
    }

    public void setHotRank(int hotRank) {
        this.hotRank = hotRank;
    }

}
