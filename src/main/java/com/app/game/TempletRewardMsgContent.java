/*
 * Carries a reward message's four fields (type, idx, rand, unlockLevel) plus the base class's
 * common data, and converts them to and from two forms: an Android Parcel and UTF-8 JSON bytes.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order, with the
 * common data last. encode and the byte-array constructor share the same JSON keys. CREATOR
 * rebuilds instances from a Parcel through the Parcel constructor.
 */
package com.app.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:templetrewardmsgcontent", flag = 3)
public class TempletRewardMsgContent extends BaseContent {
    private int type;
    private String idx;
    private int rand;
    /**
     * 用户解锁该模板礼物的等级
     */
    private int unlockLevel;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value, including the common data.
     */
    public TempletRewardMsgContent(Parcel in) {
        this.type = ParcelUtils.readIntFromParcel(in);
        this.idx = ParcelUtils.readFromParcel(in);
        this.rand = ParcelUtils.readIntFromParcel(in);
        this.unlockLevel = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    /**
     * The tempNo argument becomes idx and step becomes rand. Common base data is not touched here.
     */
    public TempletRewardMsgContent(int type, String tempNo, int step,int unlockLevel) {
        this.type = type;
        this.idx = tempNo;
        this.rand = step;
        this.unlockLevel=unlockLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, this.getType());
        ParcelUtils.writeToParcel(parcel, this.getIdx());
        ParcelUtils.writeToParcel(parcel, this.getRand());
        ParcelUtils.writeToParcel(parcel, this.getUnlockLevel());
        writeCommonDataToParcel(parcel);
    }

    /**
     * Missing JSON keys fall back to type 0, idx empty, rand 1000 and unlockLevel 1. If the text
     * is not valid JSON, the exception is caught. All four fields then keep the Java defaults (0
     * and null), and no common data is read.
     */
    public TempletRewardMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.type = jsonObject.optInt("type", 0);
            this.idx = jsonObject.optString("idx", "");
            this.rand = jsonObject.optInt("rand",1000);
            this.unlockLevel = jsonObject.optInt("unlockLevel",1);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public double probabilityOfSend(int actionFlag) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int actionFlag) {
        return 1.0;
    }

    public static final Parcelable.Creator<TempletRewardMsgContent> CREATOR = new Parcelable.Creator<TempletRewardMsgContent>() {
        public TempletRewardMsgContent createFromParcel(Parcel source) {
            return new TempletRewardMsgContent(source);
        }

        public TempletRewardMsgContent[] newArray(int size) {
            return new TempletRewardMsgContent[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type", this.getType());
            jsonObject.put("idx", this.getIdx());
            jsonObject.put("rand", this.getRand());
            jsonObject.put("unlockLevel", this.getUnlockLevel());
            writeCommonDataToJson(jsonObject);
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public int getRand() {
        return rand;
    }

    public void setRand(int rand) {
        this.rand = rand;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }
}
