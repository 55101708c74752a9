/*
 * Carries an anchor id and three ints, anchorRank, anchorTotal and hasCrash, as an IM message
 * payload that converts to and from UTF-8 JSON bytes and an Android Parcel. Values come from the
 * seven-argument constructor or from decoding, or stay at their defaults through the empty
 * constructor; there are getters but no setters. JSON keys equal the field names, and both
 * serialized forms place the BaseContent common data after the four fields.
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

/**
 * war 刷新的消息
 */
@MessageTag(value = "app:warrefreshmsgcontent", flag = 3)
public class WarRefreshMsgContent extends BaseContent {
    private String anchorId;
    private int anchorRank;
    private int anchorTotal;
    private int hasCrash;

    public WarRefreshMsgContent() {}

    /**
     * Copies anchorId, anchorRank, anchorTotal and hasCrash into the matching fields.
     */
    public WarRefreshMsgContent(String anchorId, int anchorRank, int anchorTotal, int hasCrash, String isRp, String ticketOne, String ticketTwo){
        this.anchorId = anchorId;
        this.anchorRank = anchorRank;
        this.anchorTotal = anchorTotal;
        this.hasCrash = hasCrash;
    }

    public WarRefreshMsgContent(byte[] data){
        String jStr = null;
        try {
            jStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ;
        }
        try {
            JSONObject jsonObject = new JSONObject(jStr);
            anchorId = jsonObject.optString("anchorId");
            // optInt yields 0 for a missing key, so a payload holding only "anchorId" decodes with
            // rank, total and hasCrash all 0.
            anchorRank = jsonObject.optInt("anchorRank");
            anchorTotal = jsonObject.optInt("anchorTotal");
            hasCrash = jsonObject.optInt("hasCrash");
            // Skipped when the bytes are not valid JSON, in which case anchorId stays null and the
            // ints stay 0.
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // A null anchorId removes the key, so the decoded copy has "" instead of null; the
            // three ints are always written.
            jsonObject.put("anchorId", anchorId);
            jsonObject.put("anchorRank", anchorRank);
            jsonObject.put("anchorTotal", anchorTotal);
            jsonObject.put("hasCrash", hasCrash);
            this.writeCommonDataToJson(jsonObject);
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

    public static final Parcelable.Creator<WarRefreshMsgContent> CREATOR = new Parcelable.Creator<WarRefreshMsgContent>() {

        public WarRefreshMsgContent createFromParcel(Parcel parcel) {
            return new WarRefreshMsgContent(parcel);
        }

        public WarRefreshMsgContent[] newArray(int size) {
            return new WarRefreshMsgContent[size];
        }
    };

    public WarRefreshMsgContent(Parcel in) {
        anchorId = ParcelUtils.readFromParcel(in);
        // The read order of anchorId, rank, total, hasCrash and then the common data mirrors
        // writeToParcel. The three ints use readIntFromParcel to match the int writes.
        anchorRank = ParcelUtils.readIntFromParcel(in);
        anchorTotal = ParcelUtils.readIntFromParcel(in);
        hasCrash = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, anchorId);
        ParcelUtils.writeToParcel(dest, anchorRank);
        ParcelUtils.writeToParcel(dest, anchorTotal);
        ParcelUtils.writeToParcel(dest, hasCrash);
        writeCommonDataToParcel(dest);
    }

    /**
     * Returns 1.0 for any argument, like probabilityOfShow.
     */
    public double probabilityOfSend(int msgType) {
        return 1.0D;
    }

    public double probabilityOfShow(int msgType) {
        return 1.0D;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public int getHasCrash() {
        return hasCrash;
    }
}
