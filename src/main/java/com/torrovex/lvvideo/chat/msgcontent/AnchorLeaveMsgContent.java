/*
 * Carries a message with a status code, optional message text, and a sUName, sUid and sVid,
 * converted to and from UTF-8 JSON and an Android Parcel. Its JSON decoder uses strict getters, so
 * a missing "status", "uname", "uid" or "vid" key throws JSONException, which is logged. Decoding
 * stops at that key, leaving the later fields and the common data unread. It also reads an
 * optional "user" object into the base class's user info, which encode() does not write back.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import chat.parcel.msg.content.creator.AnchorLeaveMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:anchorleavemsgcontent")
public class AnchorLeaveMsgContent extends BaseContent {
    public static final Parcelable.Creator<AnchorLeaveMsgContent> CREATOR = new AnchorLeaveMsgContentCreator();

    /**
     * -1 is kept when decoding fails on the very first key, "status".
     */
    public int status = -1;
    /**
     * No default, so message may be null; a null message survives both the JSON and the Parcel
     * round trip.
     */
    public String message;
    public String sUName = "";
    public String sUid = "";
    public String sVid = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int connectivityType) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int connectivityType) {
        return 1.0;
    }

    public AnchorLeaveMsgContent(int status, String message, String sUName, String sUid, String sVid) {
        this.status = status;
        this.message = message;
        this.sUName = sUName;
        this.sUid = sUid;
        this.sVid = sVid;
    }

    public String getsUName() {
        return sUName;
    }

    public void setsUName(String sUName) {
        this.sUName = sUName;
    }

    public String getsUid() {
        return sUid;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    public String getsVid() {
        return sVid;
    }

    public void setsVid(String sVid) {
        this.sVid = sVid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status goes first as an int, matching the readIntFromParcel call that opens the Parcel
        // constructor.
        ParcelUtils.writeToParcel(dest, this.status);
        ParcelUtils.writeToParcel(dest, this.message);
        ParcelUtils.writeToParcel(dest, this.sUName);
        ParcelUtils.writeToParcel(dest, this.sUid);
        ParcelUtils.writeToParcel(dest, this.sVid);
        this.writeCommonDataToParcel(dest);
    }

    public AnchorLeaveMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            this.setStatus(jo.getInt("status"));
            // isNull is true for both a missing key and an explicit JSON null, so either case sets
            // message to null instead of throwing, unlike the getString calls below.
            this.setMessage(jo.isNull("message") ? null : jo.getString("message"));
            this.setsUName(jo.getString("uname"));
            this.setsUid(jo.getString("uid"));
            this.setsVid(jo.getString("vid"));
            // "user" is optional; when it is absent the user info is left untouched.
            if (jo.has("user")) {
                this.setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }
            readCommonDataFromJson(jo);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", this.status);
            // org.json drops the key when the value put is null, so a null message is omitted and
            // decodes back to null through the isNull check.
            jo.put("message", this.message);
            jo.put("uname", this.sUName);
            jo.put("uid", this.sUid);
            jo.put("vid", this.sVid);
            this.writeCommonDataToJson(jo);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            String enStr = jo.toString();
            return enStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    public AnchorLeaveMsgContent(Parcel source) {
        this.setStatus(ParcelUtils.readIntFromParcel(source));
        this.setMessage(ParcelUtils.readFromParcel(source));
        this.setsUName(ParcelUtils.readFromParcel(source));
        this.setsUid(ParcelUtils.readFromParcel(source));
        this.setsVid(ParcelUtils.readFromParcel(source));
        this.readCommonDataFromParcel(source);
    }
}
