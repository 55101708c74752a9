/*
 * Carries a templet reward chat message with type, idx, rand and unlockLevel, plus the common data
 * handled by BaseContent. It converts to and from UTF-8 JSON bytes through encode and the
 * byte-array constructor, and to and from a Parcel through writeToParcel and the Parcel
 * constructor; both paths handle the four fields before the common data. Both probability methods
 * return 1.0 whatever type is passed, so the message is always sent and shown.
 */
package com.cmcm.game;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import im.content.creator.TempletRewardMsgContentCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:templetrewardmsgcontent", flag = 3)
public class TempletRewardMsgContent extends BaseContent {

    public int type;
    public String idx;
    public int rand;
    public int unlockLevel;

    @Override
    public double probabilityOfSend(int type) {
        // 100%
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int type) {
        // 100%
        return 1.0;
    }

    public TempletRewardMsgContent(int type, String idx, int rand, int unlockLevel) {
        this.type = type;
        this.idx = idx;
        this.rand = rand;
        this.unlockLevel = unlockLevel;
    }

    public TempletRewardMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // Missing keys fall back to type 0, idx "", rand 1000 and unlockLevel 1; malformed
            // JSON is only logged, leaving the fields at Java defaults and the common data unread.
            this.type = jsonObject.optInt("type", 0);
            this.idx = jsonObject.optString("idx", "");
            this.rand = jsonObject.optInt("rand", 1000);
            this.unlockLevel = jsonObject.optInt("unlockLevel", 1);
            readCommonDataFromJson(jsonObject);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    public int getType() {
        return type;
    }

    public String getIdx() {
        return idx;
    }

    public int getRand() {
        return rand;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setRand(int rand) {
        this.rand = rand;
    }

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", getType());
            // A null idx removes the key, which the byte-array constructor then reads back as "".
            jsonObject.put("idx", getIdx());
            jsonObject.put("rand", getRand());
            jsonObject.put("unlockLevel", getUnlockLevel());
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns null only when the UTF-8 encoding is unavailable.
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
        ParcelUtils.writeToParcel(dest, this.getType());
        ParcelUtils.writeToParcel(dest, this.getIdx());
        ParcelUtils.writeToParcel(dest, this.getRand());
        ParcelUtils.writeToParcel(dest, this.getUnlockLevel());
        writeCommonDataToParcel(dest);
    }

    public TempletRewardMsgContent(Parcel in) {
        this.type = ParcelUtils.readIntFromParcel(in);
        this.idx = ParcelUtils.readFromParcel(in);
        this.rand = ParcelUtils.readIntFromParcel(in);
        this.unlockLevel = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<TempletRewardMsgContent> CREATOR = new TempletRewardMsgContentCreator();
}
