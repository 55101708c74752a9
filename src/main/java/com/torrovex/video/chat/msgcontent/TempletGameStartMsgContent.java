/*
 * Carries two game-start counters, left time and total lives, as a chat message that converts to
 * and from JSON bytes and a Parcel. In JSON the order is leftTime, then the base class common
 * data, then totalLife. In the Parcel both ints come before the common data. Show and send
 * probabilities are fixed at 1.0.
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

@MessageTag(value = "app:passgamestartmsg", flag = 3)
public class TempletGameStartMsgContent extends BaseContent {

    private int mLeftTime;
    private int mTotalLife;

    public int getLeftTime() {
        return mLeftTime;
    }

    public int getTotalLife() {
        return mTotalLife;
    }

    public static final Parcelable.Creator<TempletGameStartMsgContent> CREATOR = new Parcelable.Creator<TempletGameStartMsgContent>() {
        public TempletGameStartMsgContent createFromParcel(
                Parcel in) {
            return new TempletGameStartMsgContent(in);
        }

        public TempletGameStartMsgContent[] newArray(int size) {
            return new TempletGameStartMsgContent[size];
        }
    };

    /**
     * Only the left time is given, so totalLife stays 0.
     */
    public TempletGameStartMsgContent(int leftTime) {
        mLeftTime = leftTime;
    }

    /**
     * Missing keys read as 0 through optInt. A parse failure is swallowed, and any field not yet
     * read keeps its default.
     */
    public TempletGameStartMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            mLeftTime = jsonObj.optInt("leftTime");
            this.readCommonDataFromJson(jsonObj);
            mTotalLife = jsonObj.optInt("totalLife");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Reads in the same order writeToParcel writes: leftTime, totalLife, then the common data.
     */
    public TempletGameStartMsgContent(Parcel in) {
        mLeftTime = ParcelUtils.readIntFromParcel(in);
        mTotalLife = ParcelUtils.readIntFromParcel(in);
        this.readCommonDataFromParcel(in);

    }

    @Override
    public double probabilityOfShow(int mType) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int mType) {
        return 1.0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("leftTime", mLeftTime);
            this.writeCommonDataToJson(jsonObj);
            jsonObj.put("totalLife", mTotalLife);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the UTF-8 conversion throws.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, mLeftTime);
        ParcelUtils.writeToParcel(dest, mTotalLife);
        this.writeCommonDataToParcel(dest);
    }
}
