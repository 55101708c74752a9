/*
 * Carries a like count as a string, together with the base class's common data, for transport as
 * UTF-8 JSON bytes or as a Parcel. convertyToJsonObject builds the JSON that encode turns into
 * bytes, and the byte[] constructor reads it back. writeToParcel and the Parcel constructor pair
 * up the same way. Both probability methods return 1.0 for every style.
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

@MessageTag(value = "app:likecountmsgcontent", flag = 3)
public class LikeCountMsgContent extends BaseContent {
    public static final Parcelable.Creator<LikeCountMsgContent> CREATOR = new Parcelable.Creator<LikeCountMsgContent>() {

        @Override
        public LikeCountMsgContent createFromParcel(Parcel parcel) {
            return new  LikeCountMsgContent(parcel);
        }

        @Override
        public LikeCountMsgContent[] newArray(int size) {
            return new LikeCountMsgContent[size];
        }
    };

    /**
     * count is read with getString, which coerces a number to text, so {"count":12} yields "12". A
     * missing count throws, is caught, and leaves count null and the common data unread.
     */
    public LikeCountMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setCount(jsonObject.getString("count"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Usable on its own when a JSONObject is wanted rather than bytes. A JSONException from put is
     * swallowed and the object is returned as far as it was filled.
     */
    public JSONObject convertyToJsonObject() {
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("count", count);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        return jsonObject;
    }

    /**
     * Order must match writeToParcel: count first, then common data.
     */
    public LikeCountMsgContent(Parcel in) {
        setCount(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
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
        ParcelUtils.writeToParcel(dest, count);
        writeCommonDataToParcel(dest);
    }

    @Override
    public byte[] encode() {
        try {
            return convertyToJsonObject().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
