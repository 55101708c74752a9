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
 * Live-room message: room activity closed; the chat room posts it on the bus. Its fields are read by no caller, so the JSON body is kept whole
 * (and re-encoded as received) next to the common data.
 */
@MessageTag(value = "app:closeactivitymsgcontent", flag = 3)
public class CloseActivityMsgContent extends BaseContent {
    public static final Parcelable.Creator<CloseActivityMsgContent> CREATOR = new Parcelable.Creator<CloseActivityMsgContent>() {
        @Override public CloseActivityMsgContent createFromParcel(Parcel source) {
            return new CloseActivityMsgContent(source);
        }

        @Override public CloseActivityMsgContent[] newArray(int size) {
            return new CloseActivityMsgContent[size];
        }
    };

    private String body;

    public CloseActivityMsgContent(byte[] data) {
        try {
            body = new String(data, "UTF-8");
            readCommonDataFromJson(new JSONObject(body));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.getMessage();
        }
    }

    public CloseActivityMsgContent(Parcel in) {
        body = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public JSONObject getBody() {
        try {
            return body == null ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBody();
        writeCommonDataToJson(json);
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, body);
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfSend(int roomType) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int roomType) {
        return 1;
    }
}
