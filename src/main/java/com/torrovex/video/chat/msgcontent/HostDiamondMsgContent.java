/*
 * Represents an IM message tagged "app:hostdiamondmsg" that reports a diamond count for a host id,
 * alongside BaseContent's common fields. Incoming bytes are decoded as UTF-8 JSON into hostid and
 * diamond through the setters. encode writes the same two keys back, so the JSON read and write
 * stay symmetric. The parcel path writes and reads hostid, diamond and then the common data in one
 * fixed order.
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

@MessageTag(value = "app:hostdiamondmsg", flag = 3)
public class HostDiamondMsgContent extends BaseContent{

    /**
     * No defaults are set here, so without a successful parse hostid stays null and diamond stays
     * 0.
     */
    private String hostid;
    private int diamond;
    public HostDiamondMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setHostid(jsonObj.optString("hostid"));
            // optInt returns 0 when "diamond" is missing or not numeric, so an absent count reads
            // as zero diamonds.
            setDiamond(jsonObj.optInt("diamond"));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public HostDiamondMsgContent(Parcel in) {
        setHostid(ParcelUtils.readFromParcel(in));
        setDiamond(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in exactly this order. Adding a field means adding it at
        // the same position on both sides.
        ParcelUtils.writeToParcel(dest, getHostid());
        ParcelUtils.writeToParcel(dest, getDiamond());
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfShow(int type) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int type) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("hostid", getHostid());
            jsonObj.put("diamond", getDiamond());
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            String jsonStr = jsonObj.toString();
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Parcelable.Creator<HostDiamondMsgContent> CREATOR = new Parcelable.Creator<HostDiamondMsgContent>() {

        @Override
        public HostDiamondMsgContent createFromParcel(Parcel source) {
            return new HostDiamondMsgContent(source);
        }

        @Override
        public HostDiamondMsgContent[] newArray(int size) {
            return new HostDiamondMsgContent[size];
        }
    };

    public String getHostid() {
        return hostid;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    @Override
    public String toString() {
        return  "hostid= " + getHostid() +
                " diamond= " + getDiamond();
    }

}
