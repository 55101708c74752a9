/*
 * Carries a red packet through chat: a packet id, an integer effect, the sender's id, nickname and
 * logo URL, and an integer per-mille value. Like the other contents, it travels as UTF-8 JSON
 * (encode and the byte[] constructor) or as an Android Parcel (writeToParcel and the Parcel
 * constructor through CREATOR). The JSON keys match the field names, and the base class's common
 * data follows the packet fields in both forms. Show and send probabilities are always 1.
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
 * The tag value identifies this content type in messages. The decoding side must register the same
 * string.
 */
@MessageTag(value = "app:redpacketmsgcontent", flag = 3)
public class RedPacketMsgContent extends BaseContent {

    private String packetId;
    private int effect;
    private String mUserId;
    private String mUserNickname;
    private String mUserLogoUrl;
    private int mPermill;

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserNickname() {
        return mUserNickname;
    }

    public void setmUserNickname(String mUserNickname) {
        this.mUserNickname = mUserNickname;
    }

    public String getmUserLogoUrl() {
        return mUserLogoUrl;
    }

    public void setmUserLogoUrl(String mUserLogoUrl) {
        this.mUserLogoUrl = mUserLogoUrl;
    }

    public int getmPermill() {
        return mPermill;
    }

    public void setmPermill(int mPermill) {
        this.mPermill = mPermill;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    /**
     * Missing string keys become "", a missing effect becomes 0, and a missing mPermill becomes
     * 1000. For example, {"packetId":"p1"} gives effect 0, mPermill 1000 and empty strings for the
     * user fields.
     */
    public RedPacketMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            packetId = jsonObject.optString("packetId", "");
            effect = jsonObject.optInt("effect");
            mUserId = jsonObject.optString("mUserId", "");
            mUserNickname = jsonObject.optString("mUserNickname", "");
            mUserLogoUrl = jsonObject.optString("mUserLogoUrl", "");
            // The default here is 1000, not the 0 that optInt would otherwise give.
            mPermill = jsonObject.optInt("mPermill", 1000);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // If the text is not valid JSON, the exception is swallowed. The fields keep Java
            // defaults (null strings, 0 ints), and the common data is not read.
            e.getMessage();
        }
    }

    @Override
    public double probabilityOfShow(int unreadMsgCount) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int unreadMsgCount) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getPacketId());
        // The ints are boxed and written in the same slots where the Parcel constructor calls
        // readIntFromParcel. The six writes must keep the order of the reads.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.getEffect()));
        ParcelUtils.writeToParcel(dest, this.getmUserId());
        ParcelUtils.writeToParcel(dest, this.getmUserNickname());
        ParcelUtils.writeToParcel(dest, this.getmUserLogoUrl());
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.getmPermill()));
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<RedPacketMsgContent> CREATOR =
        new Parcelable.Creator<RedPacketMsgContent>() {

            @Override
            public RedPacketMsgContent createFromParcel(Parcel source) {
                return new RedPacketMsgContent(source);
            }

            @Override
            public RedPacketMsgContent[] newArray(int size) {
                return new RedPacketMsgContent[size];
            }
        };

    /**
     * Reads in exactly the order writeToParcel writes, with common data last.
     */
    public RedPacketMsgContent(Parcel source) {
        this.packetId = ParcelUtils.readFromParcel(source);
        this.effect = ParcelUtils.readIntFromParcel(source);
        this.mUserId = ParcelUtils.readFromParcel(source);
        this.mUserNickname = ParcelUtils.readFromParcel(source);
        this.mUserLogoUrl = ParcelUtils.readFromParcel(source);
        this.mPermill = ParcelUtils.readIntFromParcel(source);
        readCommonDataFromParcel(source);
    }

    /**
     * 将该消息序列化为消息的内容
     */
    @Override
    public byte[] encode() {
        // Uses the same keys the byte[] constructor reads. Both ints are always present, while
        // null strings drop out of the JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packetId", this.getPacketId());
            jsonObject.put("effect", this.getEffect());
            jsonObject.put("mUserId", this.getmUserId());
            jsonObject.put("mUserNickname", this.getmUserNickname());
            jsonObject.put("mUserLogoUrl", this.getmUserLogoUrl());
            jsonObject.put("mPermill", this.getmPermill());
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // A failed put is swallowed, and the partly filled object is still encoded below.
            e.getMessage();
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
