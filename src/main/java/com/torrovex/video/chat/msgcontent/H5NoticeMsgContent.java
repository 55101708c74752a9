/*
 * Carries a single URL, plus the common fields handled by BaseContent, as an IM message registered
 * under the "app:h5noticemsg" tag. It crosses the network as UTF-8 JSON through encode and the
 * byte[] constructor. It crosses process boundaries through writeToParcel, CREATOR and the Parcel
 * constructor.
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

@MessageTag(value = "app:h5noticemsg", flag = 3)
public class H5NoticeMsgContent extends BaseContent {

    /**
     * Defaults to an empty string, and the byte[] constructor leaves it that way if parsing
     * throws.
     */
    private String url = "";

    public H5NoticeMsgContent(String url) {
        this.url = url;
    }

    public H5NoticeMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString yields an empty string when "url" is absent, so this path never stores
            // null.
            setUrl(jsonObject.optString("url"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public H5NoticeMsgContent(Parcel in) {
        setUrl(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order, url and then the common data, must match the Parcel constructor
        // exactly, because parcels carry no field names.
        ParcelUtils.writeToParcel(dest, url);
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfShow(int type) {
        // Returns 1 for both show and send, whatever the type argument.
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
            jsonObject.put("url", url);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            String json = jsonObject.toString();
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Parcelable.Creator<H5NoticeMsgContent> CREATOR = new Parcelable.Creator<H5NoticeMsgContent>() {

        @Override
        public H5NoticeMsgContent createFromParcel(Parcel source) {
            return new H5NoticeMsgContent(source);
        }

        @Override
        public H5NoticeMsgContent[] newArray(int size) {
            return new H5NoticeMsgContent[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
