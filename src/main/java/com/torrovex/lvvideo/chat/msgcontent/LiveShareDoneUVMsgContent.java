/*
 * Carries a live-share result: a message, the sharer's logo and name, and a share count. It
 * converts this to and from UTF-8 JSON bytes and an Android Parcel. The strings start as "" and
 * shareNum at 0, and the JSON decoder passes those same defaults to its opt calls, so a missing
 * key leaves the initial value in place. Only shareNum has a getter; the other fields are read
 * directly. Both probabilities are fixed at 1.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livesharedonwuvmsgcontent", flag = 3)
public class LiveShareDoneUVMsgContent extends BaseContent {

    public String message = "";

    //分享用户的头像
    public String logo = "";

    //分享用户的名字
    public String name = "";

    public int shareNum = 0;


    public LiveShareDoneUVMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The explicit defaults mean a payload such as {"shareNum":3} decodes to an empty
            // message, logo and name with a count of 3.
            this.message = jsonObject.optString("message", "");
            this.logo = jsonObject.optString("logo", "");
            this.name = jsonObject.optString("name", "");
            this.shareNum = jsonObject.optInt("shareNum", 0);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads three strings and then an int in writeToParcel's order, followed by the common data.
     */
    public LiveShareDoneUVMsgContent(Parcel in) {
        message = ParcelUtils.readFromParcel(in);
        logo = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        shareNum = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", message);
            jsonObject.put("logo", logo);
            jsonObject.put("name", name);
            jsonObject.put("shareNum", shareNum);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Android rebuilds instances from a Parcel through this field. newArray returns an array of
     * the given size filled with nulls.
     */
    public static final Creator<LiveShareDoneUVMsgContent> CREATOR = new Creator<LiveShareDoneUVMsgContent>() {
        @Override
        public LiveShareDoneUVMsgContent createFromParcel(Parcel source) {
            return new LiveShareDoneUVMsgContent(source);
        }

        @Override
        public LiveShareDoneUVMsgContent[] newArray(int size) {
            return new LiveShareDoneUVMsgContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, logo);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, shareNum);
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfSend(int recentRcvCountPerSecond) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int recentRcvCountPerSecond) {
        return 1.0;
    }

    public int getShareNum() {
        return shareNum;
    }
}
