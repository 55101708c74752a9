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
 * The host switches the co-host queue mode: the record client's solution id for sequence mode, 0
 * for invitation mode.
 */
@MessageTag(value = "app:interactswitch2msgcontent", flag = 3)
public class InteractSwitch2MsgContent extends BaseContent {

    private int solutionId;

    public InteractSwitch2MsgContent(int solutionId) {
        this.solutionId = solutionId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this order, the common data last.
        ParcelUtils.writeToParcel(dest, solutionId);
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
            jsonObject.put("solution", solutionId);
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

    public static final Parcelable.Creator<InteractSwitch2MsgContent> CREATOR = new Parcelable.Creator<InteractSwitch2MsgContent>() {

        @Override
        public InteractSwitch2MsgContent createFromParcel(Parcel source) {
            return new InteractSwitch2MsgContent(source);
        }

        @Override
        public InteractSwitch2MsgContent[] newArray(int size) {
            return new InteractSwitch2MsgContent[size];
        }
    };

    public InteractSwitch2MsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            solutionId = jsonObject.optInt("solution", 0);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public InteractSwitch2MsgContent(Parcel in) {
        solutionId = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public int getSolutionId() {
        return solutionId;
    }
}
