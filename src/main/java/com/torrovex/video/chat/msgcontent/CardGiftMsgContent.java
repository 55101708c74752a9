/*
 * Carries an anchor's value, rank and total gift count plus a card list kept as one opaque string,
 * and moves them between UTF-8 JSON bytes and an Android Parcel. encode and the byte array
 * constructor pair up through the same JSON keys, except that the card list travels under the key
 * collectList. writeToParcel and the Parcel constructor pair up through a fixed order: three ints,
 * the list string, then the shared base-class data. The card list string is never parsed here, so
 * its inner format is set by whoever builds and reads it.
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

@MessageTag(value = "app:christmassyncdatamsg", flag = 3)
public class CardGiftMsgContent extends BaseContent {

    public static final Parcelable.Creator<CardGiftMsgContent> CREATOR = new Parcelable.Creator<CardGiftMsgContent>() {
        @Override
        public CardGiftMsgContent createFromParcel(Parcel parcel) {
            return new CardGiftMsgContent(parcel);
        }

        @Override
        public CardGiftMsgContent[] newArray(int size) {
            return new CardGiftMsgContent[size];
        }
    };
    private int anchorValue;
    private int anchorRank;
    private int anchorTotal; //总礼物数量
    /**
     * Raw text sent and received under the collectList key; stored as given, never parsed in this
     * class.
     */
    private String gfitCardListStr;

    public CardGiftMsgContent() {
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("anchorValue", this.anchorValue);
            json.put("anchorRank", this.anchorRank);
            json.put("anchorTotal", this.anchorTotal);
            // org.json's put removes the key when the value is null, so a null list is left out of
            // the payload and the byte array constructor then reads it back as an empty string via
            // optString.
            json.put("collectList", this.gfitCardListStr);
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
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel order is anchorValue, anchorRank, anchorTotal, list string, shared data; the
        // Parcel constructor reads in the same order, so both must change together.
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.anchorValue));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.anchorRank));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.anchorTotal));
        ParcelUtils.writeToParcel(parcel, this.gfitCardListStr);
        this.writeCommonDataToParcel(parcel);
    }

    public CardGiftMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // Only this constructor call can throw here; on invalid JSON every field stays at its
            // default and no shared data is read.
            JSONObject json = new JSONObject(jsonStr);
            // Missing or non-numeric keys become 0 through optInt instead of failing the whole
            // decode.
            this.anchorValue = json.optInt("anchorValue");
            this.anchorRank = json.optInt("anchorRank");
            this.anchorTotal = json.optInt("anchorTotal");
            this.gfitCardListStr = json.optString("collectList");
            this.readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }

    }

    public CardGiftMsgContent(Parcel parcel) {
        this.anchorValue = ParcelUtils.readIntFromParcel(parcel);
        this.anchorRank = ParcelUtils.readIntFromParcel(parcel);
        this.anchorTotal = ParcelUtils.readIntFromParcel(parcel);
        this.gfitCardListStr = ParcelUtils.readFromParcel(parcel);
        this.readCommonDataFromParcel(parcel);
    }

    @Override
    public double probabilityOfSend(int index) {
        return 1.0f;
    }

    @Override
    public double probabilityOfShow(int index) {
        // Like probabilityOfSend, returns 1 for every index.
        return 1.0f;
    }
}
