/*
 * Carries a gift prize (total value, count, and the gift's id, name and image url) and converts it
 * between UTF-8 JSON bytes and an Android Parcel. The JSON side uses the short keys id, name and
 * url for the three gift strings, so renaming a field leaves the wire format unchanged but
 * changing those keys does not. The Parcel side writes and reads two ints, three strings and then
 * the shared base-class data in one fixed order. Send and show probabilities are 1 only at index 0
 * or below.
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

@MessageTag(value = "app:chargeprizemsgcontent", flag = 3)
public class ChargePrizeMsgContent extends BaseContent {

    public static final Parcelable.Creator<ChargePrizeMsgContent> CREATOR = new Parcelable.Creator<ChargePrizeMsgContent>() {
        @Override
        public ChargePrizeMsgContent createFromParcel(Parcel parcel) {
            return new ChargePrizeMsgContent(parcel);
        }

        @Override
        public ChargePrizeMsgContent[] newArray(int size) {
            return new ChargePrizeMsgContent[size];
        }
    };
    private int totalValue;
    private int count;
    private String giftId;
    private String giftName;
    private String giftUrl;

    public ChargePrizeMsgContent(Parcel parcel) {
        // Fields are filled through the setters in the order writeToParcel writes them; shared
        // data is read last.
        this.setTotalValue(ParcelUtils.readIntFromParcel(parcel));
        this.setCount(ParcelUtils.readIntFromParcel(parcel));
        this.setGiftId(ParcelUtils.readFromParcel(parcel));
        this.setGiftName(ParcelUtils.readFromParcel(parcel));
        this.setGiftUrl(ParcelUtils.readFromParcel(parcel));
        this.readCommonDataFromParcel(parcel);
    }

    public ChargePrizeMsgContent() {
    }

    /**
     * Sets only the five prize fields; no shared data is set by this constructor.
     */
    public ChargePrizeMsgContent(int totalValue, int count, String giftId, String giftName, String giftUrl) {
        this.totalValue = totalValue;
        this.count = count;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftUrl = giftUrl;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public int getTotalValue() {
        return this.totalValue;
    }

    public int getCount() {
        return this.count;
    }

    public String getGiftUrl() {
        return this.giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.totalValue));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.count));
        ParcelUtils.writeToParcel(parcel, this.giftId);
        ParcelUtils.writeToParcel(parcel, this.giftName);
        ParcelUtils.writeToParcel(parcel, this.giftUrl);
        this.writeCommonDataToParcel(parcel);
    }

    public ChargePrizeMsgContent(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }

        try {
            // Invalid JSON throws here and is caught below, leaving every field at its default and
            // no shared data read.
            JSONObject json = new JSONObject(jsonStr);
            // Missing numeric keys fall back to the explicit default 0.
            this.setTotalValue(json.optInt("totalValue", 0));
            this.setCount(json.optInt("count", 0));
            // optString returns an empty string for an absent key, so a gift string that was null
            // at encode time (put drops null values) comes back empty rather than null.
            this.setGiftId(json.optString("id"));
            this.setGiftName(json.optString("name"));
            this.setGiftUrl(json.optString("url"));
            this.readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("totalValue", this.totalValue);
            json.put("count", this.count);
            // Wire keys are id, name and url, not the field names; the byte array constructor
            // reads the same keys.
            json.put("id", this.giftId);
            json.put("name", this.giftName);
            json.put("url", this.giftUrl);
            this.writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public double probabilityOfSend(int index) {
        // Only index 0 or a negative index gets probability 1; for example index 0 returns 1 and
        // index 1 returns 0.
        if (index > 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public double probabilityOfShow(int index) {
        // Same rule as probabilityOfSend: 1 at index 0 or below, 0 above.
        if (index > 0) {
            return 0;
        }
        return 1;
    }
}
