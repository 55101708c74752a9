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
 * The host announces a guest on the co-host line: who it is and where its picture sits in the
 * mixed stream (x, y, width, height, out of the stream's width and height).
 */
@MessageTag(value = "app:interactsuccessmsgcontent", flag = 3)
public class InteractSuccessMsgContent extends BaseContent {

    private String uid;
    private String nickName;
    private String faceUrl;
    private int level = 1;
    private int contribution;
    private int verifyType;
    private int currentExp;
    private double interviewx;
    private double interviewy;
    private double interviewwidth;
    private double interviewheight;
    private double streamwidth;
    private double streamheight;

    public InteractSuccessMsgContent(String uid, String nickName, String faceUrl, int level, int contribution, int verifyType, int currentExp, double interviewx, double interviewy, double interviewwidth, double interviewheight, double streamwidth, double streamheight) {
        this.uid = uid;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.level = level;
        this.contribution = contribution;
        this.verifyType = verifyType;
        this.currentExp = currentExp;
        this.interviewx = interviewx;
        this.interviewy = interviewy;
        this.interviewwidth = interviewwidth;
        this.interviewheight = interviewheight;
        this.streamwidth = streamwidth;
        this.streamheight = streamheight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this order, the common data last.
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, faceUrl);
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, contribution);
        ParcelUtils.writeToParcel(dest, verifyType);
        ParcelUtils.writeToParcel(dest, currentExp);
        ParcelUtils.writeToParcel(dest, interviewx);
        ParcelUtils.writeToParcel(dest, interviewy);
        ParcelUtils.writeToParcel(dest, interviewwidth);
        ParcelUtils.writeToParcel(dest, interviewheight);
        ParcelUtils.writeToParcel(dest, streamwidth);
        ParcelUtils.writeToParcel(dest, streamheight);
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
            jsonObject.put("level", level);
            jsonObject.put("contribution", contribution);
            jsonObject.put("verify_type", verifyType);
            jsonObject.put("currentExp", currentExp);
            jsonObject.put("interviewx", interviewx);
            jsonObject.put("interviewy", interviewy);
            jsonObject.put("interviewwidth", interviewwidth);
            jsonObject.put("interviewheight", interviewheight);
            jsonObject.put("streamwidth", streamwidth);
            jsonObject.put("streamheight", streamheight);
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

    public static final Parcelable.Creator<InteractSuccessMsgContent> CREATOR = new Parcelable.Creator<InteractSuccessMsgContent>() {

        @Override
        public InteractSuccessMsgContent createFromParcel(Parcel source) {
            return new InteractSuccessMsgContent(source);
        }

        @Override
        public InteractSuccessMsgContent[] newArray(int size) {
            return new InteractSuccessMsgContent[size];
        }
    };

    public InteractSuccessMsgContent(byte[] data) {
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
            level = jsonObject.optInt("level", 1);
            contribution = jsonObject.optInt("contribution", 0);
            verifyType = jsonObject.optInt("verify_type", 0);
            currentExp = jsonObject.optInt("currentExp", 0);
            interviewx = jsonObject.optDouble("interviewx", 0);
            interviewy = jsonObject.optDouble("interviewy", 0);
            interviewwidth = jsonObject.optDouble("interviewwidth", 0);
            interviewheight = jsonObject.optDouble("interviewheight", 0);
            streamwidth = jsonObject.optDouble("streamwidth", 0);
            streamheight = jsonObject.optDouble("streamheight", 0);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public InteractSuccessMsgContent(Parcel in) {
        uid = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        faceUrl = ParcelUtils.readFromParcel(in);
        level = ParcelUtils.readIntFromParcel(in);
        contribution = ParcelUtils.readIntFromParcel(in);
        verifyType = ParcelUtils.readIntFromParcel(in);
        currentExp = ParcelUtils.readIntFromParcel(in);
        interviewx = ParcelUtils.readDoubleFromParcel(in);
        interviewy = ParcelUtils.readDoubleFromParcel(in);
        interviewwidth = ParcelUtils.readDoubleFromParcel(in);
        interviewheight = ParcelUtils.readDoubleFromParcel(in);
        streamwidth = ParcelUtils.readDoubleFromParcel(in);
        streamheight = ParcelUtils.readDoubleFromParcel(in);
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

    public int getLevel() {
        return level;
    }

    public int getContribution() {
        return contribution;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public double getInterviewx() {
        return interviewx;
    }

    public double getInterviewy() {
        return interviewy;
    }

    public double getInterviewwidth() {
        return interviewwidth;
    }

    public double getInterviewheight() {
        return interviewheight;
    }

    public double getStreamwidth() {
        return streamwidth;
    }

    public double getStreamheight() {
        return streamheight;
    }
}
