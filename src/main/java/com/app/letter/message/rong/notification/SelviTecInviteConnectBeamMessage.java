/*
 * Message content for an invitation to connect to a live beam, carrying a video id and the host's
 * name, URL, description and uid. It can be built from UTF-8 JSON bytes, from a Parcel, or from a
 * JSON string. It is written out through encode or writeToParcel, and each adds the base class's
 * common data after its own fields. The probability methods return 0 for both sending and showing
 * once the inactive time is positive.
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

@MessageTag(value = "live:callConnectBeamMessage", flag = 3)
@SuppressLint("ParcelCreator")
public class SelviTecInviteConnectBeamMessage extends BaseContent {
    /**
     * All five fields stay null until set, as they are after the no-argument constructor.
     */
    private String videoId;
    private String liveHostName;
    private String liveHostUrl;
    private String liveHostDesc;
    private String liveHostUid;

    /**
     * Leaves every field null, so the setters must be called before encode for the fields to be
     * written.
     */
    public SelviTecInviteConnectBeamMessage() {
    }

    @Override
    public byte[] encode() {

        // Android's JSONObject removes a key whose value is null, so unset fields are omitted and
        // read back as "" by the optString calls in the parsing constructors.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("videoId", videoId);
            jsonObj.put("liveHostUrl", liveHostUrl);
            jsonObj.put("liveHostName", liveHostName);
            jsonObj.put("liveHostDesc", liveHostDesc);
            jsonObj.put("liveHostUid", liveHostUid);
            writeCommonDataToJson(jsonObj);

        } catch (JSONException e) {
            e.getMessage();
        }

        // Runs even after a JSONException, so the fields put before the failure are still encoded.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getLiveHostDesc() {
        return liveHostDesc;
    }

    public String getLiveHostName() {
        return liveHostName;
    }

    public String getLiveHostUid() {
        return liveHostUid;
    }

    public String getLiveHostUrl() {
        return liveHostUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setLiveHostDesc(final String liveHostDesc) {
        this.liveHostDesc = liveHostDesc;
    }

    public void setLiveHostName(final String liveHostName) {
        this.liveHostName = liveHostName;
    }

    public void setLiveHostUid(final String liveHostUid) {
        this.liveHostUid = liveHostUid;
    }

    public void setLiveHostUrl(final String liveHostUrl) {
        this.liveHostUrl = liveHostUrl;
    }

    public void setVideoId(final String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        // Lists only the five own fields, not the common data.
        return "SelviTecInviteConnectBeamMessage{"
                + "videoId='" + videoId + '\''
                + ", liveHostUrl='" + liveHostUrl + '\''
                + ", liveHostName='" + liveHostName + '\''
                + ", liveHostDesc='" + liveHostDesc + '\''
                + ", liveHostUid='" + liveHostUid + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: the five fields first, then the common data.
        ParcelUtils.writeToParcel(dest, videoId);
        ParcelUtils.writeToParcel(dest, liveHostName);
        ParcelUtils.writeToParcel(dest, liveHostUrl);
        ParcelUtils.writeToParcel(dest, liveHostDesc);
        ParcelUtils.writeToParcel(dest, liveHostUid);
        writeCommonDataToParcel(dest);
    }

    /**
     * Reads the same keys that encode writes. A JSONException stops parsing and leaves the later
     * fields null.
     */
    public SelviTecInviteConnectBeamMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            this.setVideoId(jsonObj.optString("videoId"));
            this.setLiveHostName(jsonObj.optString("liveHostName"));
            this.setLiveHostUrl(jsonObj.optString("liveHostUrl"));
            this.setLiveHostDesc(jsonObj.optString("liveHostDesc"));
            this.setLiveHostUid((jsonObj.optString("liveHostUid")));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SelviTecInviteConnectBeamMessage(Parcel in) {
        // Reads in exactly the order writeToParcel writes.
        setVideoId(ParcelUtils.readFromParcel(in));
        setLiveHostName(ParcelUtils.readFromParcel(in));
        setLiveHostUrl(ParcelUtils.readFromParcel(in));
        setLiveHostDesc(ParcelUtils.readFromParcel(in));
        setLiveHostUid(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    /**
     * Parses a JSON string and assigns the fields directly instead of through the setters. Missing
     * keys become "".
     */
    public SelviTecInviteConnectBeamMessage(String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            videoId = jsonObj.optString("videoId");
            liveHostUrl = jsonObj.optString("liveHostUrl");
            liveHostName = jsonObj.optString("liveHostName");
            liveHostDesc = jsonObj.optString("liveHostDesc");
            liveHostUid = (jsonObj.optString("liveHostUid"));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public static final Parcelable.Creator<SelviTecInviteConnectBeamMessage> CREATOR = new Parcelable.Creator<SelviTecInviteConnectBeamMessage>() {

        @Override
        public SelviTecInviteConnectBeamMessage createFromParcel(Parcel source) {
            return new SelviTecInviteConnectBeamMessage(source);
        }

        @Override
        public SelviTecInviteConnectBeamMessage[] newArray(int size) {
            return new SelviTecInviteConnectBeamMessage[size];
        }
    };

    @Override
    public double probabilityOfSend(int inActiveTime) {
        // Returns 1 when inActiveTime is 0 or negative and 0 otherwise; for example, 5 gives 0,
        // and probabilityOfShow gives the same.
        return inActiveTime > 0 ? 0 : 1;
    }

    @Override
    public double probabilityOfShow(int inActiveTime) {
        return inActiveTime > 0 ? 0 : 1;
    }
}
