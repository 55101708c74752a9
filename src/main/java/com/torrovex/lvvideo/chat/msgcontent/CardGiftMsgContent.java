/*
 * Holds three anchor counters (value, rank, total) and a card-list string, and moves them between
 * plain fields, a UTF-8 JSON payload (encode and the byte[] constructor) and a Parcel
 * (writeToParcel and the Parcel constructor). Each reading side must use the same keys or the same
 * order as its writing side. In both forms the base class's common data is handled after the own
 * fields. Send and show weights are fixed at 1.0.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.CardGiftMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:christmassyncdatamsg", flag = 3)
public class CardGiftMsgContent extends BaseContent {
    public int anchorValue;
    public int anchorRank;
    public int anchorTotal;
    public String gfitCardListStr;

    public static final Parcelable.Creator<CardGiftMsgContent> CREATOR = new CardGiftMsgContentCreator();

    public CardGiftMsgContent() {
    }

    /**
     * Missing keys fall back to org.json defaults, 0 for the ints and "" for the list, so
     * {"anchorRank":2} yields rank 2 with value and total 0. A JSONException is only logged, which
     * leaves the fields at their Java defaults and the common data unread.
     */
    public CardGiftMsgContent(byte[] data) {
        JSONObject jCntData;
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            jsonStr = null;
        }

        try {
            jCntData = new JSONObject(jsonStr);
            this.anchorValue = jCntData.optInt("anchorValue");
            this.anchorRank = jCntData.optInt("anchorRank");
            this.anchorTotal = jCntData.optInt("anchorTotal");
            // The list string is read from and written to the JSON key "collectList", not a key
            // matching the field's own name.
            this.gfitCardListStr = jCntData.optString("collectList");
            readCommonDataFromJson(jCntData);
        }
        catch(JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints, then the string, then common
     * data. Reordering either side shifts every later value.
     */
    public CardGiftMsgContent(Parcel in) {
        this.anchorValue = ParcelUtils.readIntFromParcel(in);
        this.anchorRank = ParcelUtils.readIntFromParcel(in);
        this.anchorTotal = ParcelUtils.readIntFromParcel(in);
        this.gfitCardListStr = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfSend(int conversationTypeFlag) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int conversationTypeFlag) {
        return 1.0;
    }

    /**
     * A JSONException stops further puts, but whatever was already added is still serialized. A
     * null list string is dropped by put, so it decodes back as "".
     */
    @Override
    public byte[] encode() {
        byte[] bytes;
        JSONObject json = new JSONObject();
        try {
            json.put("anchorValue", this.anchorValue);
            json.put("anchorRank", this.anchorRank);
            json.put("anchorTotal", this.anchorTotal);
            json.put("collectList", this.gfitCardListStr);
            writeCommonDataToJson(json);
        }
        catch(JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            bytes = json.toString().getBytes("UTF-8");
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
    }

    public int getAnchorRank() {
        return this.anchorRank;
    }

    public int getAnchorTotal() {
        return this.anchorTotal;
    }

    public int getAnchorValue() {
        return this.anchorValue;
    }

    public String getGfitCardListStr() {
        return this.gfitCardListStr;
    }

    public void setAnchorRank(int anchorRank) {
        this.anchorRank = anchorRank;
    }

    public void setAnchorTotal(int anchorTotal) {
        this.anchorTotal = anchorTotal;
    }

    public void setAnchorValue(int anchorValue) {
        this.anchorValue = anchorValue;
    }

    public void setGfitCardListStr(String gfitCardListStr) {
        this.gfitCardListStr = gfitCardListStr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.anchorValue);
        ParcelUtils.writeToParcel(dest, this.anchorRank);
        ParcelUtils.writeToParcel(dest, this.anchorTotal);
        ParcelUtils.writeToParcel(dest, this.gfitCardListStr);
        writeCommonDataToParcel(dest);
    }
}
