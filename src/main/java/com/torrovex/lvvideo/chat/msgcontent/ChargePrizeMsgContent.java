/*
 * Carries a charge-prize record (a total value, a count, and one gift's id, name and URL) and
 * converts it to and from a UTF-8 JSON payload and a Parcel. In both forms the base class's common
 * data follows the own fields. The Parcel constructor and writeToParcel must agree on order, and
 * encode and the byte[] constructor must agree on keys. Its send and show weights depend on the
 * flag passed in.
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

@MessageTag(value = "app:chargeprizemsgcontent", flag = 3)
public class ChargePrizeMsgContent extends BaseContent {
    public int totalValue;
    public int count;
    public String giftId;
    public String giftName;
    public String giftUrl;

    /**
     * Reads the two ints first, then id, name and URL, matching writeToParcel. The setters only
     * assign, so this is the same as writing the fields directly.
     */
    public ChargePrizeMsgContent(Parcel in) {
        setTotalValue(ParcelUtils.readIntFromParcel(in));
        setCount(ParcelUtils.readIntFromParcel(in));
        setGiftId(ParcelUtils.readFromParcel(in));
        setGiftName(ParcelUtils.readFromParcel(in));
        setGiftUrl(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public ChargePrizeMsgContent(int totalValue, int count, String giftId, String giftName, String giftUrl) {
        this.totalValue = totalValue;
        this.count = count;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftUrl = giftUrl;
    }
    /**
     * Any positive flag gives 0, and zero or a negative flag gives 1. For example, flag 0 returns
     * 1.0 and flag 3 returns 0.0.
     */
    @Override
    public double probabilityOfSend(int i) {
        return i > 0 ? 0 : 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        // Uses the same rule as probabilityOfSend, so the two weights always agree for a given
        // flag.
        return i > 0 ? 0 : 1;
    }

    @Override
    public byte[] encode() {
        // The gift fields go out under the short keys "id", "name" and "url". If a put fails, the
        // keys added before it stay in the payload.
        JSONObject json = new JSONObject();
        try {
            json.put("totalValue", totalValue);
            json.put("count", count);
            json.put("id", giftId);
            json.put("name", giftName);
            json.put("url", giftUrl);
            writeCommonDataToJson(json);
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
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.totalValue);
        ParcelUtils.writeToParcel(dest, this.count);
        ParcelUtils.writeToParcel(dest, this.giftId);
        ParcelUtils.writeToParcel(dest, this.giftName);
        ParcelUtils.writeToParcel(dest, this.giftUrl);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel rebuilds through the Parcel constructor; newArray only allocates an empty
     * typed array.
     */
    public static final Parcelable.Creator<ChargePrizeMsgContent> CREATOR = new Parcelable.Creator<ChargePrizeMsgContent>() {
        @Override
        public ChargePrizeMsgContent createFromParcel(Parcel source) {
            return new ChargePrizeMsgContent(source);
        }

        @Override
        public ChargePrizeMsgContent[] newArray(int size) {
            return new ChargePrizeMsgContent[size];
        }
    };

    public int getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public ChargePrizeMsgContent() {
        super();
    }

    /**
     * Missing counters default to 0 explicitly and missing strings to "", so a payload of
     * {"count":4} gives count 4, totalValue 0 and empty gift strings. On a parse error the fields
     * keep their Java defaults.
     */
    public ChargePrizeMsgContent(byte[] data) {
        super();

        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }

        try {
            JSONObject jGift = new JSONObject(jsonStr);

            setTotalValue(jGift.optInt("totalValue", 0));
            setCount(jGift.optInt("count", 0));

            setGiftId(jGift.optString("id"));
            setGiftName(jGift.optString("name"));
            setGiftUrl(jGift.optString("url"));

            readCommonDataFromJson(jGift);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
