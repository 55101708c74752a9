/*
 * Carries an updated like count, held as a string, and converts it to and from UTF-8 JSON bytes
 * and an Android Parcel. encode builds its JSON through convertyToJsonObject, which writes the
 * count and then the common data, so callers can also take the JSONObject directly. Show and send
 * probabilities are both fixed at 1.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞数量更新消息
 *
 */
@MessageTag(value = "app:likecountmsgcontent", flag = 3)
public class LikeCountMsgContent extends BaseContent {

    public String count;

    public LikeCountMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString throws if "count" is absent. The catch then skips readCommonDataFromJson,
            // and count stays null.
            setCount(jsonObject.getString("count"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LikeCountMsgContent(Parcel in) {
        setCount(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    /**
     * Returns the object even when a put fails; in that case it holds only the keys added before
     * the failure.
     */
    public JSONObject convertyToJsonObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("count", count);
            writeCommonDataToJson(o);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return o;
    }

    @Override
    public byte[] encode() {
        try {
            return convertyToJsonObject().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final Creator<LikeCountMsgContent> CREATOR = new Creator<LikeCountMsgContent>() {
        public LikeCountMsgContent createFromParcel(Parcel source) {
            return new LikeCountMsgContent(source);
        }

        public LikeCountMsgContent[] newArray(int size) {
            return new LikeCountMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the count first and then the common data, the same order the Parcel constructor
        // reads.
        ParcelUtils.writeToParcel(dest, count);
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfShow(int recentRcvCountPerSecond) {
        return 1.0d;
    }

    @Override
    public double probabilityOfSend(int recentSendCountPerSecond) {
        return 1.0d;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
