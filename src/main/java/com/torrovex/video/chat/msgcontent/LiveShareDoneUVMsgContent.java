/*
 * Carries a share-completion notice with a message, logo, name and share count, serialized as
 * UTF-8 JSON bytes or as a Parcel. Each form is followed by the base class's common data. The
 * byte[] constructor mirrors encode and the Parcel constructor mirrors writeToParcel, so their
 * keys and field order must change together. Both probability methods return 1.0 for every style.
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

@MessageTag(value = "app:livesharedonwuvmsgcontent", flag = 3)
public class LiveShareDoneUVMsgContent extends BaseContent {

    public static final Parcelable.Creator<LiveShareDoneUVMsgContent> CREATOR = new Parcelable.Creator<LiveShareDoneUVMsgContent>() {

        @Override
        public LiveShareDoneUVMsgContent createFromParcel(
                Parcel parcel) {
            return new LiveShareDoneUVMsgContent(parcel);
        }

        @Override
        public LiveShareDoneUVMsgContent[] newArray(int size) {
            return new LiveShareDoneUVMsgContent[size];
        }
    };
    /**
     * Text fields start as empty strings and shareNum as 0, so an instance whose JSON fails to
     * parse still holds non-null text.
     */
    private String message = "";
    private String logo = "";
    private String name = "";
    private int shareNum = 0;

    /**
     * Reads in writeToParcel's order: message, logo, name, shareNum, then common data.
     */
    public LiveShareDoneUVMsgContent(Parcel in) {
        message = ParcelUtils.readFromParcel(in);
        logo = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        shareNum = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public LiveShareDoneUVMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each key has an explicit fallback, so a missing key gives an empty string or, for
            // shareNum, 0. None of these four reads throws.
            this.message = jsonObject.optString("message","");
            this.logo = jsonObject.optString("logo","");
            this.name = jsonObject.optString("name","");
            this.shareNum = jsonObject.optInt("shareNum",0);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public double probabilityOfShow(int style) {
        return 1.0d;
    }

    @Override
    public double probabilityOfSend(int style) {
        return 1.0d;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, logo);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, shareNum);
        writeCommonDataToParcel(dest);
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
            e.getMessage();
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 when the key was absent or held a non-numeric value.
     */
    public int getShareNum() {
        return shareNum;
    }
}
