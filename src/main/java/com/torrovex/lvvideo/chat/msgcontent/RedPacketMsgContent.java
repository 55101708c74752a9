/*
 * Carries a red-packet chat message with a packet id, an effect, a user id, a nickname, a logo URL
 * and a permill value. It encodes these to UTF-8 JSON and decodes them back, and does the same
 * through a Parcel. Both formats write the message's own fields first and the base class's common
 * data last, and each reader must take them in that same order.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import app.live.chat.message.model.RedPacketMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:redpacketmsgcontent", flag = 3)
public class RedPacketMsgContent extends BaseContent {

    public String packetId;

    public int effect;

    public String mUserId;
    public String mUserNickname;
    public int mPermill;
    public String mUserLogoUrl;


    /**
     * Absent keys fall back to "" for strings, 0 for effect and 1000 for mPermill. If the bytes
     * are not a JSON object, the JSONObject constructor throws and the error is only logged. Every
     * field then keeps its Java default, so mPermill is 0 rather than 1000.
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
            mPermill = jsonObject.optInt("mPermill", 1000);
            readCommonDataFromJson(jsonObject);

        } catch (JSONException jsone) {
            Log.e("JSONException", jsone.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // put() leaves out a null string, and the decoder's optString defaults turn the absent
            // key into "", so a null packetId comes back as an empty one.
            jsonObj.put("packetId", getPacketId());
            jsonObj.put("effect", getEffect());

            jsonObj.put("mUserId", getmUserId());
            jsonObj.put("mUserNickname", getmUserNickname());
            jsonObj.put("mUserLogoUrl", getmUserLogoUrl());
            jsonObj.put("mPermill", getmPermill());

            writeCommonDataToJson(jsonObj);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getEffect() {
        return effect;
    }

    public String getPacketId() {
        return packetId;
    }

    public int getmPermill() {
        return mPermill;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmUserLogoUrl() {
        return mUserLogoUrl;
    }

    public String getmUserNickname() {
        return mUserNickname;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setmPermill(int mPermill) {
        this.mPermill = mPermill;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmUserLogoUrl(String mUserLogoUrl) {
        this.mUserLogoUrl = mUserLogoUrl;
    }

    public void setmUserNickname(String mUserNickname) {
        this.mUserNickname = mUserNickname;
    }

    /**
     * Returns 1.0 for every onlineCount, including zero and negative values; probabilityOfShow
     * below does the same.
     */
    @Override
    public double probabilityOfSend(int onlineCount) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int onlineCount) {
        return 1.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the layout the Parcel constructor reads back: a string, an
        // int, three strings, an int, then common data. Moving a line on only one side shifts
        // every later field.
        ParcelUtils.writeToParcel(dest, getPacketId());
        ParcelUtils.writeToParcel(dest, getEffect());

        ParcelUtils.writeToParcel(dest, getmUserId());
        ParcelUtils.writeToParcel(dest, getmUserNickname());
        ParcelUtils.writeToParcel(dest, getmUserLogoUrl());
        ParcelUtils.writeToParcel(dest, getmPermill());
        writeCommonDataToParcel(dest);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<RedPacketMsgContent> CREATOR = new RedPacketMsgContentCreator();

    public RedPacketMsgContent(Parcel in) {
        packetId = ParcelUtils.readFromParcel(in);
        effect = ParcelUtils.readIntFromParcel(in);

        mUserId = ParcelUtils.readFromParcel(in);
        mUserNickname = ParcelUtils.readFromParcel(in);
        mUserLogoUrl = ParcelUtils.readFromParcel(in);
        mPermill = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }
}
