/*
 * Carries a name, logo, uid and count as a chat message and moves them between a UTF-8 JSON
 * payload and an Android Parcel. Every JSON key is optional when decoding, so a partial payload
 * still yields an object. Both serial forms hold the fields in the order logo, name, uid, count,
 * then the base class's common data, and each reader follows that order.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import live.chat.message.parcel.creator.GuestCountMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses flag 16, unlike the flag 3 on the other tagged message classes here.
 */
@MessageTag(value = "app:guestcountmsgcontent", flag = 16)
public class GuestCountMsgContent extends BaseContent {
    public static final Parcelable.Creator<GuestCountMsgContent> CREATOR = new GuestCountMsgContentCreator();
    /**
     * Strings start as "" and the count at 0, which is also what optString and optInt give for
     * absent keys.
     */
    public String sLogo = "";
    public String sMyName = "";
    public String sUid = "";
    public int nCount = 0;

    /**
     * Parameter order is name, logo, uid, count, while the JSON and Parcel forms both start with
     * logo, so arguments must be matched by name, not position.
     */
    public GuestCountMsgContent(String name, String logo, String uid, int count) {
        this.sMyName = name;
        this.sLogo = logo;
        this.sUid = uid;
        this.nCount = count;
    }

    public GuestCountMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            // optString and optInt never throw for a missing key; for example a payload of only
            // {"name":"A"} gives logo "", uid "" and count 0.
            setLogo(jsonObj.optString("logo"));
            setName(jsonObj.optString("name"));
            setUid(jsonObj.optString("uid"));
            setCount(jsonObj.optInt("count"));
            // Common data is read only when the JSON text itself parsed; a malformed string skips
            // it.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // Only JSONException is caught, and it is logged without setting any field.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Key names must match the optString and optInt lookups in the byte[] constructor, or
            // the value silently decodes as the default.
            jsonObj.put("logo", this.sLogo);
            jsonObj.put("name", this.sMyName);
            jsonObj.put("uid", this.sUid);
            jsonObj.put("count", this.nCount);

            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order logo, name, uid, count, common data must match the Parcel constructor.
        ParcelUtils.writeToParcel(dest, this.sLogo);
        ParcelUtils.writeToParcel(dest, this.sMyName);
        ParcelUtils.writeToParcel(dest, this.sUid);
        ParcelUtils.writeToParcel(dest, this.nCount);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * Reads through the setters in the same order writeToParcel wrote.
     */
    public GuestCountMsgContent(Parcel dest) {
        this.setLogo(ParcelUtils.readFromParcel(dest));
        this.setName(ParcelUtils.readFromParcel(dest));
        this.setUid(ParcelUtils.readFromParcel(dest));
        this.setCount(ParcelUtils.readIntFromParcel(dest));
        this.readCommonDataFromParcel(dest);
    }

    @Override
    public double probabilityOfSend(int userRole) {
        return 1.0;
    }


    @Override
    public double probabilityOfShow(int userRole) {
        return 1.0;
    }


    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String mLogo) {
        this.sLogo = mLogo;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String mName) {
        this.sMyName = mName;
    }

    public String getUid() {
        return sUid;
    }

    public void setUid(String sUid) {
        this.sUid = sUid;
    }

    public int getCount() {
        return nCount;
    }

    public void setCount(int nCount) {
        this.nCount = nCount;
    }
}
