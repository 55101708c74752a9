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
 * A viewer joins (msgType 0) or leaves (msgType 1) the host's co-host queue; the host adds or
 * removes the VCallUser built from it.
 */
@MessageTag(value = "app:interactentrymsgcontent", flag = 3)
public class InteractEntryMsgContent extends BaseContent {

    private String uid;
    private String nickName;
    private String faceUrl;
    private int verifyType;
    private int contribution;
    private int currentExp;
    private int msgType;

    public InteractEntryMsgContent(String uid, String nickName, String faceUrl, int verifyType, int contribution, int currentExp, int msgType) {
        this.uid = uid;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.verifyType = verifyType;
        this.contribution = contribution;
        this.currentExp = currentExp;
        this.msgType = msgType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this order, the common data last.
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, faceUrl);
        ParcelUtils.writeToParcel(dest, verifyType);
        ParcelUtils.writeToParcel(dest, contribution);
        ParcelUtils.writeToParcel(dest, currentExp);
        ParcelUtils.writeToParcel(dest, msgType);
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
            jsonObject.put("nickName", nickName);
            jsonObject.put("faceUrl", faceUrl);
            jsonObject.put("verify_type", verifyType);
            jsonObject.put("contribution", contribution);
            jsonObject.put("currentExp", currentExp);
            jsonObject.put("msgType", msgType);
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

    public static final Parcelable.Creator<InteractEntryMsgContent> CREATOR = new Parcelable.Creator<InteractEntryMsgContent>() {

        @Override
        public InteractEntryMsgContent createFromParcel(Parcel source) {
            return new InteractEntryMsgContent(source);
        }

        @Override
        public InteractEntryMsgContent[] newArray(int size) {
            return new InteractEntryMsgContent[size];
        }
    };

    public InteractEntryMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            uid = jsonObject.optString("uid", "");
            nickName = jsonObject.optString("nickName", "");
            faceUrl = jsonObject.optString("faceUrl", "");
            verifyType = jsonObject.optInt("verify_type", 0);
            contribution = jsonObject.optInt("contribution", 0);
            currentExp = jsonObject.optInt("currentExp", 0);
            msgType = jsonObject.optInt("msgType", 0);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public InteractEntryMsgContent(Parcel in) {
        uid = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        faceUrl = ParcelUtils.readFromParcel(in);
        verifyType = ParcelUtils.readIntFromParcel(in);
        contribution = ParcelUtils.readIntFromParcel(in);
        currentExp = ParcelUtils.readIntFromParcel(in);
        msgType = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public int getContribution() {
        return contribution;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public int getMsgType() {
        return msgType;
    }
}
