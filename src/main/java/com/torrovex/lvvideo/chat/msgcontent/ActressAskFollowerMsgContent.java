/*
 * Carries a chat message holding a logo, a name and a host id, and converts it both ways between a
 * UTF-8 JSON byte array and an Android Parcel. The byte-array constructor and encode() mirror each
 * other over the keys "logo", "name" and "hostid". The Parcel constructor reads the fields in the
 * same order writeToParcel writes them. Each of the four paths ends with BaseContent's common-data
 * helper, so those calls must stay after the field reads and writes.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import chat.parcel.msg.content.creator.ActressAskFollowerMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 女演员询问是否进行关注
 */
@MessageTag(flag = 3, value = "app:actressaskfollowermsgcontent")
public class ActressAskFollowerMsgContent extends BaseContent {
    /**
     * Static CREATOR required by the Parcelable contract so Android can rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<ActressAskFollowerMsgContent> CREATOR = new ActressAskFollowerMsgContentCreator();
    public String sLogo = "";
    public String sMyName = "";
    public String sHostId = "";
    /**
     * clickable is not part of either the JSON or the Parcel form, so a decoded or unparceled copy
     * starts as true.
     */
    public boolean clickable = true;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int connectivityType) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int connectivityType) {
        return 1.0;
    }

    public ActressAskFollowerMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            // optString returns "" for a missing key, so absent fields become empty strings rather
            // than null.
            this.setLogo(jo.optString("logo"));
            this.setName(jo.optString("name"));
            this.setHostId(jo.optString("hostid"));
            // Reads the base-class data from the same JSON object that encode() fills through
            // writeCommonDataToJson.
            readCommonDataFromJson(jo);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public ActressAskFollowerMsgContent(String my_name, String logo, String hostid) {
        this.sMyName = my_name;
        this.sLogo = logo;
        this.sHostId = hostid;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String my_name) {
        this.sMyName = my_name;
    }

    public void setHostId(String hostId) {
        this.sHostId = hostId;
    }

    public String getHostId() {
        return sHostId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the read order in the Parcel constructor; a new field must go at the same
        // position in both, before the common data.
        ParcelUtils.writeToParcel(dest, this.sLogo);
        ParcelUtils.writeToParcel(dest, this.sMyName);
        ParcelUtils.writeToParcel(dest, this.sHostId);
        this.writeCommonDataToParcel(dest);
    }

    public ActressAskFollowerMsgContent(Parcel source) {
        this.setLogo(ParcelUtils.readFromParcel(source));
        this.setName(ParcelUtils.readFromParcel(source));
        this.setHostId(ParcelUtils.readFromParcel(source));
        this.readCommonDataFromParcel(source);
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("logo", this.sLogo);
            jo.put("name", this.sMyName);
            jo.put("hostid", this.sHostId);
            this.writeCommonDataToJson(jo);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            String enStr = jo.toString();
            return enStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the UTF-8 conversion throws; the caller then receives null instead of
        // bytes.
        return null;
    }
}
