/*
 * Carries a shared-video chat message with a logo, name, uid and gold string. It is encoded as
 * UTF-8 JSON for sending and written to a Parcel for passing between components. Both formats
 * store the four strings first and the base class's common data after them, and the readers take
 * them in that order. The guide-button flag lives only in memory: neither encode nor writeToParcel
 * stores it, so a rebuilt message has it false.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:sharevideomsgcontent2", flag = 3)
public class ShareVideoMsgContent extends BaseContent {

    public String sLogo;
    public String sMyName;
    public String sUid;
    public boolean sIsGuideButton = false;
    public String sGold;

    public ShareVideoMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // optString returns null for an absent one of logo, name, uid and gold, so the
            // remaining fields and common data are still read.
            JSONObject jsonObject = new JSONObject(jsonStr);
            setLogo(jsonObject.optString("logo", null));
            setMyName(jsonObject.optString("name", null));
            setUid(jsonObject.optString("uid", null));
            setGold(jsonObject.optString("gold", null));
            readCommonDataFromJson(jsonObject);

        } catch (JSONException jsone) {
            // Only fetches the message, so a payload that is not a JSON object leaves all four
            // strings null with nothing logged.
            jsone.getMessage();
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {

            // put() leaves out null values, so a null field here is absent from the JSON and
            // decodes back as null.
            jsonObj.put("logo", sLogo);
            jsonObj.put("name", sMyName);
            jsonObj.put("uid", sUid);
            jsonObj.put("gold", sGold);
            writeCommonDataToJson(jsonObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.getMessage();
        }

        return null;
    }

    /**
     * Sets only the four strings; the guide-button flag stays false.
     */
    public ShareVideoMsgContent(String logo, String name, String uid, String gold) {
        setLogo(logo);
        setMyName(name);
        setUid(uid);
        setGold(gold);

    }

    /**
     * Reads logo, name, uid, gold and then common data, matching the write order in writeToParcel.
     */
    public ShareVideoMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setMyName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setGold(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    /**
     * Android uses this CREATOR to rebuild messages, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<ShareVideoMsgContent> CREATOR = new Parcelable.Creator<ShareVideoMsgContent>() {
        @Override
        public ShareVideoMsgContent createFromParcel(Parcel in) {
            return new ShareVideoMsgContent(in);
        }

        @Override
        public ShareVideoMsgContent[] newArray(int size) {
            return new ShareVideoMsgContent[size];
        }
    };

    /**
     * Grows linearly with the audience at 0.0001 per viewer and is quartered below 10000 viewers;
     * zero or negative counts give 1. For example, 5000 gives 0.5 / 4 = 0.125, 10000 gives 1.0,
     * and 20000 gives 2.0, which is above 1.
     */
    @Override
    public double probabilityOfSend(int onlineCount) {
        double probabilityOfSend = 1d;
        if (onlineCount > 0) {
            probabilityOfSend = 0.0001d * onlineCount;
            if (onlineCount < 10000) {
                probabilityOfSend = probabilityOfSend / 4;
            }
        }
        return probabilityOfSend;
    }

    /**
     * Returns 1 for every onlineCount.
     */
    @Override
    public double probabilityOfShow(int onlineCount) {
        return 1d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the layout the Parcel constructor reads; changing one side alone
        // shifts the later fields.
        ParcelUtils.writeToParcel(dest, getLogo());
        ParcelUtils.writeToParcel(dest, getMyName());
        ParcelUtils.writeToParcel(dest, getUid());
        ParcelUtils.writeToParcel(dest, getGold());
        writeCommonDataToParcel(dest);
    }

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setMyName(String name) {
        this.sMyName = name;
    }

    public String getMyName() {
        return this.sMyName;
    }

    public void setUid(String uid) {
        this.sUid = uid;
    }

    public String getUid() {
        return this.sUid;
    }

    public void setGold(String gold) {
        this.sGold = gold;
    }

    public String getGold() {
        return this.sGold;
    }

    public void setIsGuideButton(boolean isGuideButton) {
        this.sIsGuideButton = isGuideButton;
    }

    public boolean getIsGuideButton() {
        return this.sIsGuideButton;
    }
}
