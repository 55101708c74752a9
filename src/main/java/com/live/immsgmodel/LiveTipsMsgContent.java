/*
 * Carries a live tip message (text, a type, a reward type and a reward source string) that is
 * built directly, decoded from UTF-8 JSON bytes or read from a Parcel, and written back by encode
 * or writeToParcel with the base class common data appended last. isRewardValid and isTypeValid
 * check the two codes against fixed ranges. Unlike the stats message, send and show probabilities
 * drop to 0 whenever the state is positive.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livetipscontent", flag = 3)
public class LiveTipsMsgContent extends BaseContent {
    public static final int REWARD_GOLD = 1;
    public static final int REWARD_SILVER = 2;
    public static final int REWARD_COPPER = 3;

    public String text;				//文本
    public int type;					//消息类型
    public int rewardType;		//奖励类型（金/银铜）
    public String rewardTypeSrc;

    public LiveTipsMsgContent() {}

    public LiveTipsMsgContent(String text, int type, int rewardType) {
        this.text = text;
        this.type = type;
        this.rewardType = rewardType;
    }

    public int getType() {
        return type;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getRewardTypeSrc() {
        return rewardTypeSrc;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setRewardTypeSrc(String rewardTypeSrc) {
        this.rewardTypeSrc = rewardTypeSrc;
    }

    @Override
    public String toString() {
        return "type = " + type
                + " reward_type = " + rewardType
                + " content = " + text;
    }

    /**
     * Missing keys give an empty string or 0, so a payload without type or reward_type fails
     * isTypeValid and isRewardValid. The keys mix snake case (reward_type) and camel case
     * (rewardTypeSrc) and must stay the same as in encode.
     */
    public LiveTipsMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException encodingException) {
            encodingException.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.setText(jsonObject.optString("text"));
            this.setType(jsonObject.optInt("type"));
            this.setRewardType(jsonObject.optInt("reward_type"));
            this.setRewardTypeSrc(jsonObject.optString("rewardTypeSrc"));
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * A null text or rewardTypeSrc makes put drop that key, so decoding reads it back as an empty
     * string rather than null.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("text", text);
            jsonObject.put("type", type);
            jsonObject.put("reward_type", rewardType);
            jsonObject.put("rewardTypeSrc", rewardTypeSrc);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.text);
        ParcelUtils.writeToParcel(dest, this.type);
        ParcelUtils.writeToParcel(dest, this.rewardType);
        ParcelUtils.writeToParcel(dest, rewardTypeSrc);
        this.writeCommonDataToParcel(dest);
    }

    public LiveTipsMsgContent(Parcel in) {
        this.setText(ParcelUtils.readFromParcel(in));
        this.setType(ParcelUtils.readIntFromParcel(in));
        this.setRewardType(ParcelUtils.readIntFromParcel(in));
        setRewardTypeSrc(ParcelUtils.readFromParcel(in));
        this.readCommonDataFromParcel(in);
    }

    /**
     * True only for the three reward constants 1, 2 and 3; 0 or any other value is invalid.
     */
    public boolean isRewardValid() {
        if (rewardType == LiveTipsMsgContent.REWARD_GOLD || rewardType == LiveTipsMsgContent.REWARD_SILVER ||
                rewardType == LiveTipsMsgContent.REWARD_COPPER) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts exactly 1 through 6; 0, which is what a missing JSON type decodes to, is rejected.
     */
    public boolean isTypeValid() {
        if (type == 1
                || type == 2
                || type == 3
                || type == 4
                || type == 5
                || type == 6){
            return true;
        } else {
            return false;
        }
    }

    public static final Creator<LiveTipsMsgContent> CREATOR = new Creator<LiveTipsMsgContent>() {
        public LiveTipsMsgContent createFromParcel(Parcel source) {
            return new LiveTipsMsgContent(source);
        }

        public LiveTipsMsgContent[] newArray(int size) {
            return new LiveTipsMsgContent[size];
        }
    };

    @Override
    public double probabilityOfSend(int state) {
        if (state > 0) {
            return 0;
        }

        return 1.0;
    }

    @Override
    public double probabilityOfShow(int state) {
        if (state > 0) {
            return 0;
        }

        return 1.0;
    }
}
