/*
 * Message content for a gift event that names an anchor, a sender, a video, a gift, its price and
 * a giftStall value. It travels in two forms that must stay in step field for field. One is JSON
 * bytes, written by encode and read by the byte[] constructor. The other is a Parcel, written by
 * writeToParcel and read by the Parcel constructor through CREATOR. In both forms the nine own
 * fields come first, followed by BaseContent's common data.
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

@MessageTag(value = "app:wordgiftmsgcontent", flag = 3)
public class GiftWorldMsgContent extends BaseContent {

    /**
     * Both constructors fill every field; the strings may be null and the ints default to 0.
     */
    private String anchorId;
    private String anchorName;
    private String senderId;
    private String senderName;
    private String videoId;
    private String giftId;
    private String giftName;
    private int price;
    private int giftStall;

    /**
     * UTF-8 is a charset every Java platform must support, so the first catch should not run.
     * Malformed JSON is caught by the second catch, which leaves all nine fields null or 0 and the
     * common data unread.
     */
    public GiftWorldMsgContent(byte[] content) {
        String jsonStr = null;

        try {
            jsonStr = new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // All nine keys are read with optString or optInt, so each is optional. A missing key
        // leaves its field null or 0, and the remaining fields and common data are still read.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.setAnchorId(jsonObj.optString("anchorId", null));
            this.setAnchorName(jsonObj.optString("anchorName", null));
            this.setSenderId(jsonObj.optString("senderId", null));
            this.setSenderName(jsonObj.optString("senderName", null));
            this.setVideoId(jsonObj.optString("videoId", null));
            this.setGiftId(jsonObj.optString("giftId", null));
            this.setGiftName(jsonObj.optString("giftName", null));
            this.setPrice(jsonObj.optInt("price"));
            this.setGiftStall(jsonObj.optInt("giftStall"));
            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAnchorId() {
        return this.anchorId;
    }

    public String getAnchorName() {
        return this.anchorName;
    }

    public String getSenderId() {
        return this.senderId;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public int getPrice() {
        return this.price;
    }

    public int getGiftStall() {
        return this.giftStall;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setGiftStall(int giftStall) {
        this.giftStall = giftStall;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Keys must match the byte[] constructor. JSONObject.put removes a key whose value is null, so
     * a null field here is omitted and decodes back as null.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("anchorId", this.anchorId);
            jsonObj.put("anchorName", this.anchorName);
            jsonObj.put("senderId", this.senderId);
            jsonObj.put("senderName", this.senderName);
            jsonObj.put("videoId", this.videoId);
            jsonObj.put("giftId", this.giftId);
            jsonObj.put("giftName", this.giftName);
            // Ints are always written, so price and giftStall survive a round trip even when they
            // are 0.
            jsonObj.put("price", this.price);
            jsonObj.put("giftStall", this.giftStall);
            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            // Null is returned only if UTF-8 were unsupported, which the Java platform rules out.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both probability methods return a fixed 1.0 and ignore their argument, so the result never
     * depends on height or upstream count.
     */
    public double probabilityOfShow(int currentHeight) {
        return 1.0;
    }

    public double probabilityOfSend(int upStreamCount) {
        return 1.0;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of the Parcel constructor: seven strings, then price
     * and giftStall, then common data. Reordering one side without the other shifts every later
     * value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.anchorId);
        ParcelUtils.writeToParcel(dest, this.anchorName);
        ParcelUtils.writeToParcel(dest, this.senderId);
        ParcelUtils.writeToParcel(dest, this.senderName);
        ParcelUtils.writeToParcel(dest, this.videoId);
        ParcelUtils.writeToParcel(dest, this.giftId);
        ParcelUtils.writeToParcel(dest, this.giftName);
        ParcelUtils.writeToParcel(dest, this.price);
        ParcelUtils.writeToParcel(dest, this.giftStall);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * This constructor must read in exactly writeToParcel's order. readIntFromParcel is used for
     * the two ints because they were written with the int overload.
     */
    public GiftWorldMsgContent(Parcel in) {
        this.setAnchorId(ParcelUtils.readFromParcel(in));
        this.setAnchorName(ParcelUtils.readFromParcel(in));
        this.setSenderId(ParcelUtils.readFromParcel(in));
        this.setSenderName(ParcelUtils.readFromParcel(in));
        this.setVideoId(ParcelUtils.readFromParcel(in));
        this.setGiftId(ParcelUtils.readFromParcel(in));
        this.setGiftName(ParcelUtils.readFromParcel(in));
        this.setPrice(ParcelUtils.readIntFromParcel(in));
        this.setGiftStall(ParcelUtils.readIntFromParcel(in));
        this.readCommonDataFromParcel(in);
    }

    /**
     * Only the nine own fields are printed; BaseContent's common data is left out.
     */
    public String toString() {
        return "GiftWorldMsgContent{anchorId='" + this.anchorId + '\'' + ", anchorName='" + this.anchorName + '\'' + ", senderId='" + this.senderId + '\'' + ", senderName='" + this.senderName + '\'' + ", videoId='" + this.videoId + '\'' + ", giftId='" + this.giftId + '\'' + ", giftName='" + this.giftName + '\'' + ", price=" + this.price + ", giftStall=" + this.giftStall + '}';
    }

    /**
     * The Parcelable machinery uses this to rebuild instances through the Parcel constructor and
     * to make typed arrays.
     */
    public static final Parcelable.Creator<GiftWorldMsgContent> CREATOR = new Parcelable.Creator<GiftWorldMsgContent>() {
        public GiftWorldMsgContent createFromParcel(Parcel source) {
            return new GiftWorldMsgContent(source);
        }

        public GiftWorldMsgContent[] newArray(int size) {
            return new GiftWorldMsgContent[size];
        }
    };
}
