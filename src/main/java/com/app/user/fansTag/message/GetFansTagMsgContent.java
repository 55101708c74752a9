/*
 * Carries a fans-tag message made of a uid and a content string, and converts it to and from JSON
 * bytes and an Android Parcel. The byte constructor and encode() are mirror images over the keys
 * "uid" and "content", and the Parcel constructor and writeToParcel() are mirror images over the
 * same two fields. Each path then hands the shared base-class data to the matching readCommonData
 * or writeCommonData helper.
 */
package com.app.user.fansTag.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:getfanstagmsg", flag = 3)
public class GetFansTagMsgContent extends BaseContent {
    /**
     * Rebuilds instances from a Parcel through the Parcel constructor, so it depends on
     * writeToParcel() keeping the same field order.
     */
    public static final Parcelable.Creator<GetFansTagMsgContent> CREATOR = new Parcelable.Creator<GetFansTagMsgContent>() {
        public GetFansTagMsgContent createFromParcel(Parcel source) {
            return new GetFansTagMsgContent(source);
        }

        public GetFansTagMsgContent[] newArray(int size) {
            return new GetFansTagMsgContent[size];
        }
    };

    public String uid;
    public String content;

    public GetFansTagMsgContent() {
    }

    /**
     * Decodes the UTF-8 JSON produced by encode(); optString yields an empty string, not null,
     * when "uid" or "content" is absent.
     */
    public GetFansTagMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.uid = jsonObj.optString("uid");
            this.content = jsonObj.optString("content");
            // Runs after the two own fields so the base class can pick up its common keys from the
            // same JSON object.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Reads uid, then content, then common data; this order must stay identical to writeToParcel()
     * or the fields will be swapped.
     */
    public GetFansTagMsgContent(Parcel in) {
        this.uid = in.readString();
        this.content = in.readString();
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        String jsonStr = null;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", uid);
            jsonObj.put("content", content);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            jsonStr = jsonObj.toString();
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public double probabilityOfShow(int totalHotVal) {
        return 1D;
    }

    @Override
    public double probabilityOfSend(int totalHotVal) {
        return 1D;
    }

    @Override
    public String toString() {
        return "GetFansTagMsgContent{" +
                "uid='" + uid + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.uid);
        ParcelUtils.writeToParcel(dest, this.content);
        writeCommonDataToParcel(dest);
    }
}
