/*
 * Carries a gift event between an anchor and a sender: ids and names for both, the video id, the
 * gift's id and name, its price and its stall. The only constructors take JSON bytes or a Parcel,
 * so instances come from decoding, and the setters then change fields. encode writes the same keys
 * the byte[] constructor reads. writeToParcel and the Parcel constructor use one field order, and
 * both paths end with the shared BaseContent data.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import live.parcel.chat.msg.creator.GiftWorldMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3,value = "app:wordgiftmsgcontent")
public class GiftWorldMsgContent extends BaseContent
{
    public String anchorId;
    public String anchorName;
    public String senderId;
    public String senderName;
    public String videoId;
    public String giftId;
    public String giftName;
    /**
     * Read with optInt, so a missing price or giftStall key decodes as 0.
     */
    public int    price;
    public int    giftStall;

    @Override
    public double probabilityOfSend(int ko)
    {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int ko)
    {
        return 1.0;
    }

    public GiftWorldMsgContent(byte[] data)
    {
        // If the bytes cannot be decoded, text stays null and the JSON step below is still
        // attempted.
        String text = null;
        try
        {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            // A JSONException is printed and leaves earlier fields as set and later ones null or
            // 0.
            JSONObject json = new JSONObject(text);
            // optString and optInt leave a missing key null or 0, so the later fields and the
            // shared data are still read.
            setAnchorId(json.optString("anchorId", null));
            setAnchorName(json.optString("anchorName", null));
            setSenderId(json.optString("senderId", null));
            setSenderName(json.optString("senderName", null));
            setVideoId(json.optString("videoId", null));
            setGiftId(json.optString("giftId", null));
            setGiftName(json.optString("giftName", null));
            setPrice(json.optInt("price"));
            setGiftStall(json.optInt("giftStall"));
            readCommonDataFromJson(json);
        } catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    public String getAnchorId()
    {
        return anchorId;
    }

    public String getAnchorName()
    {
        return anchorName;
    }

    public String getSenderId()
    {
        return senderId;
    }

    public String getSenderName()
    {
        return senderName;
    }

    public String getVideoId()
    {
        return videoId;
    }

    public String getGiftId()
    {
        return giftId;
    }

    public String getGiftName()
    {
        return giftName;
    }

    public int getPrice()
    {
        return price;
    }

    public int getGiftStall()
    {
        return giftStall;
    }

    public void setAnchorId(String anchorId)
    {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName)
    {
        this.anchorName = anchorName;
    }

    public void setSenderId(String senderId)
    {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName)
    {
        this.senderName = senderName;
    }

    public void setVideoId(String videoId)
    {
        this.videoId = videoId;
    }

    public void setGiftId(String giftId)
    {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName)
    {
        this.giftName = giftName;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public void setGiftStall(int stall)
    {
        this.giftStall = stall;
    }

    @Override
    public byte[] encode()
    {
        JSONObject json = new JSONObject();
        try
        {
            // A null string drops its key, which the decoder above reads back as null.
            json.put("anchorId", anchorId);
            json.put("anchorName", anchorName);
            json.put("senderId", senderId);
            json.put("senderName", senderName);
            json.put("videoId", videoId);
            json.put("giftId", giftId);
            json.put("giftName", giftName);
            // The two ints are always written, so a price of 0 still appears under its key.
            json.put("price", price);
            json.put("giftStall", giftStall);
            writeCommonDataToJson(json);
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }

        byte[] data = null;
        try
        {
            data = json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GiftWorldMsgContent> CREATOR = new GiftWorldMsgContentCreator();

    public GiftWorldMsgContent(Parcel in)
    {
        // Reads follow writeToParcel's order: the seven strings from anchorId to giftName, then
        // price, giftStall and the shared data.
        setAnchorId(ParcelUtils.readFromParcel(in));
        setAnchorName(ParcelUtils.readFromParcel(in));
        setSenderId(ParcelUtils.readFromParcel(in));
        setSenderName(ParcelUtils.readFromParcel(in));
        setVideoId(ParcelUtils.readFromParcel(in));
        setGiftId(ParcelUtils.readFromParcel(in));
        setGiftName(ParcelUtils.readFromParcel(in));
        setPrice(ParcelUtils.readIntFromParcel(in));
        setGiftStall(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Moving any field here requires the same move in the Parcel constructor, or every later
        // read is shifted.
        ParcelUtils.writeToParcel(dest, anchorId);
        ParcelUtils.writeToParcel(dest, anchorName);
        ParcelUtils.writeToParcel(dest, senderId);
        ParcelUtils.writeToParcel(dest, senderName);
        ParcelUtils.writeToParcel(dest, videoId);
        ParcelUtils.writeToParcel(dest, giftId);
        ParcelUtils.writeToParcel(dest, giftName);
        ParcelUtils.writeToParcel(dest, price);
        ParcelUtils.writeToParcel(dest, giftStall);
        writeCommonDataToParcel(dest);
    }

    @Override
    public String toString()
    {
        // Lists only this class's fields; the shared BaseContent data is not included.
        return "GiftWorldMsgContent{" + "anchorId='" + anchorId + '\'' + ", anchorName='" + anchorName + '\'' +
                ", senderId='" + senderId + '\'' + ", senderName='" + senderName + '\'' + ", videoId='" + videoId + '\'' +
                ", giftId='" + giftId + '\'' + ", giftName='" + giftName + '\'' + ", price=" + price + ", giftStall=" +
                giftStall + '}';
    }
}
