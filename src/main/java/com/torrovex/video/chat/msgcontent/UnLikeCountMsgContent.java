/*
 * Carries a single string count as an IM message payload in two serialized forms: UTF-8 JSON
 * bytes, built by encode through convertyToJsonObject and read back by the byte[] constructor, and
 * an Android Parcel, written by writeToParcel and read by the Parcel constructor through CREATOR.
 * Both forms handle count first and the BaseContent common data after it, so the writer and reader
 * of each form must keep that order.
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

@MessageTag(value = "app:unlikecountmsgcontent", flag = 3)
public class UnLikeCountMsgContent extends BaseContent {

    public static final Parcelable.Creator<UnLikeCountMsgContent> CREATOR = new Parcelable.Creator<UnLikeCountMsgContent>()  {

        public UnLikeCountMsgContent createFromParcel(Parcel parcel) {
            return new UnLikeCountMsgContent(parcel);
        }

        public UnLikeCountMsgContent[] newArray(int size) {
            return new UnLikeCountMsgContent[size];
        }
    };

    public String count;

    public UnLikeCountMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString throws if "count" is absent, which skips readCommonDataFromJson and leaves
            // count null. A numeric value is coerced to a string, so {"count":5} yields "5".
            setCount(jsonObject.getString("count"));
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        try {
            String jSONObject = convertyToJsonObject().toString();
            return jSONObject.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public UnLikeCountMsgContent(Parcel in) {
        // Reads in the same order writeToParcel writes: count, then the common data.
        setCount(ParcelUtils.readFromParcel(in));
        this.readCommonDataFromParcel(in);
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, count);
        this.writeCommonDataToParcel(dest);
    }

    public int describeContents() {
        return 0;
    }

    public double probabilityOfSend(int isnotification) {
        return 1.0D;
    }

    public double probabilityOfShow(int isnotification) {
        return 1.0D;
    }

    public JSONObject convertyToJsonObject() {
        JSONObject jSONObject = new JSONObject();

        try {
            // A null count removes the key instead of writing it, so decoding those bytes hits the
            // missing-key case in the byte[] constructor.
            jSONObject.put("count", count);
            writeCommonDataToJson(jSONObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        return jSONObject;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
