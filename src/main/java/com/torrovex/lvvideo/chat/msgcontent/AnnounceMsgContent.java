/*
 * Carries an announcement with content text and a type string, converted to and from UTF-8 JSON
 * (keys "content" and "type") and an Android Parcel. Each of these paths ends with BaseContent
 * common data. isSupportType lets callers check the type against the four accepted values.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import chat.parcel.msg.content.creator.AnnounceMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:announcemsgcontent")
public class AnnounceMsgContent extends BaseContent {
    public static final Parcelable.Creator<AnnounceMsgContent> CREATOR = new AnnounceMsgContentCreator();

    /**
     * Both fields start null; the String constructor sets them through the setters.
     */
    public String sContent;
    public String sType;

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

    public AnnounceMsgContent(String content, String type) {
        this.setContent(content);
        this.setType(type);
    }

    public AnnounceMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            // getString throws when "content" or "type" is missing. The exception is printed, and
            // the fields after it, including the common data, are not read.
            this.setContent(jo.getString("content"));
            this.setType(jo.getString("type"));
            readCommonDataFromJson(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return sContent;
    }

    public void setContent(String sContent) {
        this.sContent = sContent;
    }

    public String getType() {
        return sType;
    }

    public void setType(String sType) {
        this.sType = sType;
    }


    /**
     * Whether the type is one of "0", "1", "2" or "3".
     */
    public boolean isSupportType() {
        // Matching is exact and case-sensitive, so " 1" or "4" gives false. getType() is
        // dereferenced directly, so the type must be non-null.
        return this.getType().equals("1") || this.getType().equals("2") || this.getType().equals("3")|| this.getType().equals("0");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Content then type, the same order the Parcel constructor reads them, with the common
        // data last.
        ParcelUtils.writeToParcel(dest, this.sContent);
        ParcelUtils.writeToParcel(dest, this.sType);
        this.writeCommonDataToParcel(dest);
    }

    public AnnounceMsgContent(Parcel source) {
        this.setContent(ParcelUtils.readFromParcel(source));
        this.setType(ParcelUtils.readFromParcel(source));
        this.readCommonDataFromParcel(source);
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("content", this.sContent);
            jo.put("type", this.sType);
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

        return null;
    }
}
