/*
 * Signals the end of an interaction with a single integer code, sent as an IM message tagged
 * "app:interactendmsgcontent". writeToParcel and the Parcel constructor put BaseContent's common
 * data first and endMsgType after it. The JSON carries the code under the key "endMsgType", next
 * to the common fields.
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

@MessageTag(value = "app:interactendmsgcontent", flag = 3)
public class InteractEndMsgContent extends BaseContent {

    private int endMsgType;

    public InteractEndMsgContent(int endMsgType) {
        this.endMsgType = endMsgType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Here the common data goes first, the reverse of the other messages in this package, and
        // the Parcel constructor must read in this same order.
        writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, endMsgType);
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
        JSONObject jsonObject = new JSONObject();
        try {

            writeCommonDataToJson(jsonObject);
            // Key order inside the JSON object does not matter, because the byte[] constructor
            // looks the key up by name.
            jsonObject.put("endMsgType", endMsgType);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            String apptoast = jsonObject.toString();

            return apptoast.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static final Parcelable.Creator<InteractEndMsgContent> CREATOR = new Parcelable.Creator<InteractEndMsgContent>() {

        @Override
        public InteractEndMsgContent createFromParcel(Parcel source) {
            return new InteractEndMsgContent(source);
        }

        @Override
        public InteractEndMsgContent[] newArray(int size) {
            return new InteractEndMsgContent[size];
        }
    };

    public InteractEndMsgContent(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            readCommonDataFromJson(jsonObject);

            // A missing key yields 0. A JSON parse failure also leaves 0, because the field then
            // keeps its default.
            endMsgType = jsonObject.optInt("endMsgType", 0);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public InteractEndMsgContent(Parcel in) {
        readCommonDataFromParcel(in);

        endMsgType = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Returns the raw code; nothing here restricts its range or gives its values names.
     */
    public int getEndMsgType() { return endMsgType; }
}
