/*
 * Message content that holds a vid and a uid string. The common base data comes first in both
 * forms. encode writes it before "vid" and "uid", and writeToParcel writes it before the two
 * strings, which the Parcel constructor reads back in the same order. Both probability methods
 * return 1 for any chatLevel.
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

/**  appkey:app:livelistplusweight 吃星球主播推荐发送与接受
 *
 */
@MessageTag(value = "app:livelistplusweight", flag = 3)
public class EatGameRecommendMsgContent extends BaseContent {

    public String vid;
    public String uid;

    public String getVid() {
        return vid;
    }

    /**
     * Missing "vid" or "uid" keys become "". An encoding failure is swallowed and leaves jsonStr
     * null.
     */
    public EatGameRecommendMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            readCommonDataFromJson(json);
            vid = json.optString("vid", "");
            uid = json.optString("uid", "");

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Any exception, including a JSONException from put, is printed, and the method then returns
     * null instead of partial bytes.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            writeCommonDataToJson(json);
            json.put("vid", vid);
            json.put("uid", uid);
            return json.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (common data, vid, uid) must stay in step with the Parcel constructor.
        writeCommonDataToParcel(dest);
        dest.writeString(vid);
        dest.writeString(uid);

    }

    public EatGameRecommendMsgContent(Parcel in) {
        readCommonDataFromParcel(in);
        this.vid = ParcelUtils.readFromParcel(in);
        this.uid = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<EatGameRecommendMsgContent> CREATOR = new Creator<EatGameRecommendMsgContent>() {
        @Override
        public EatGameRecommendMsgContent createFromParcel(Parcel in) {
            return new EatGameRecommendMsgContent(in);
        }

        @Override
        public EatGameRecommendMsgContent[] newArray(int size) {
            return new EatGameRecommendMsgContent[size];
        }
    };

    @Override
    public double probabilityOfSend(int chatLevel) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int chatLevel) {
        return 1;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
