/*
 * Carries three values for a mask-game lock message (hostId, maskId and leftTime) as UTF-8 JSON
 * bytes and through a Parcel. The JSON keys match the field names, and the parcel order is hostId,
 * maskId, leftTime on both the write side and the read side.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.MaskGameLockingMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:halloween2lockmsgcontent", flag = 3)
public class MaskGameLockingMsgContent extends BaseContent {
    public String hostId;
    public int maskId;
    public int leftTime;

    /**
     * Leaves hostId null and both ints 0 until they are set.
     */
    public MaskGameLockingMsgContent() {

    }

    public MaskGameLockingMsgContent(byte[] data) {
        super();

        String jsonStr = null;
        try {
            // UTF-8 is a required charset, so this empty catch is not reached in practice.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing key decodes as "" for hostId and 0 for maskId and leftTime, so {} yields
            // an empty host id with both numbers 0.
            hostId = jsonObject.optString("hostId");
            maskId = jsonObject.optInt("maskId");
            leftTime = jsonObject.optInt("leftTime");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put removes the key when hostId is null, and the decoder then reads it back as "".
            jsonObject.put("hostId", hostId);
            jsonObject.put("maskId", maskId);
            jsonObject.put("leftTime", leftTime);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Returned only when UTF-8 encoding fails.
        return null;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1.0;
    }


    public int getMaskId() {
        return maskId;
    }

    public int getleftTime() {
        return leftTime;
    }

    public String getHostId() {
        return hostId;
    }

    public void setMaskId(int maskId) {
        this.maskId = maskId;
    }

    public void setleftTime(int time) {
        this.leftTime = time;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * Public static CREATOR, which Android's Parcelable contract requires.
     */
    public static final Parcelable.Creator <MaskGameLockingMsgContent> CREATOR = new MaskGameLockingMsgContentCreator();

    public MaskGameLockingMsgContent(Parcel parcel) // 还原
    {
        // Read order must mirror writeToParcel: hostId, maskId, leftTime.
        hostId = ParcelUtils.readFromParcel(parcel);
        maskId = ParcelUtils.readIntFromParcel(parcel);
        leftTime = ParcelUtils.readIntFromParcel(parcel);
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, hostId);
        ParcelUtils.writeToParcel(dest, maskId);
        ParcelUtils.writeToParcel(dest, leftTime);
    }
}
