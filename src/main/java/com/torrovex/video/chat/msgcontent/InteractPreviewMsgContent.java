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
 * The host opens (isPreviewing 1) or closes (0) the preview of the guest named by uid.
 */
@MessageTag(value = "app:interactpreviewmsgcontent", flag = 3)
public class InteractPreviewMsgContent extends BaseContent {

    private String uid;
    private int isPreviewing;

    public InteractPreviewMsgContent(String uid, int isPreviewing) {
        this.uid = uid;
        this.isPreviewing = isPreviewing;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this order, the common data last.
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, isPreviewing);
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
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("isPreviewing", isPreviewing);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Parcelable.Creator<InteractPreviewMsgContent> CREATOR = new Parcelable.Creator<InteractPreviewMsgContent>() {

        @Override
        public InteractPreviewMsgContent createFromParcel(Parcel source) {
            return new InteractPreviewMsgContent(source);
        }

        @Override
        public InteractPreviewMsgContent[] newArray(int size) {
            return new InteractPreviewMsgContent[size];
        }
    };

    public InteractPreviewMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            uid = jsonObject.optString("uid", "");
            isPreviewing = jsonObject.optInt("isPreviewing", 0);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public InteractPreviewMsgContent(Parcel in) {
        uid = ParcelUtils.readFromParcel(in);
        isPreviewing = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public String getUid() {
        return uid;
    }

    public int getIsPreviewing() {
        return isPreviewing;
    }
}
