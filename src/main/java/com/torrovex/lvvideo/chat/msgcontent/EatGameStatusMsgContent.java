/*
 * Message content that reports a vid and a game status code, where STATUS_START (1) and
 * STATUS_OVER (2) are the defined values. encode writes the common base data, then "vid" and
 * "status", and the byte[] constructor reads the same keys back. The Parcel form follows the same
 * order: common data, the vid string, then the status int. The score field has accessors but is
 * carried by neither form, so it holds only what was set on the local instance. Both probability
 * methods return 1.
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

@MessageTag(value = "app:livegameeatstatus", flag = 3)
public class EatGameStatusMsgContent extends BaseContent {

    /**
     * Rebuilds an instance through the Parcel constructor, which expects common data first.
     */
    public static final Creator<EatGameStatusMsgContent> CREATOR = new Creator<EatGameStatusMsgContent>() {
        @Override
        public EatGameStatusMsgContent createFromParcel(Parcel in) {
            return new EatGameStatusMsgContent(in);
        }

        @Override
        public EatGameStatusMsgContent[] newArray(int size) {
            return new EatGameStatusMsgContent[size];
        }
    };
    public static final int STATUS_START = 1;
    public static final int STATUS_OVER = 2;
    public String vid;
    public int status; //小游戏状态：1开始，2 结束
    public String score;

    public EatGameStatusMsgContent() {

    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public EatGameStatusMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            readCommonDataFromJson(json);
            vid = json.optString("vid", "");
            // A missing "status" becomes 0, which matches neither STATUS_START nor STATUS_OVER.
            status = json.optInt("status", 0);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Any exception during building or encoding is printed, and the method returns null instead of
     * bytes.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            writeCommonDataToJson(json);
            json.put("vid", vid);
            json.put("status", status);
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
        // The order is common data, then vid, then status; the Parcel constructor reads in that
        // order.
        writeCommonDataToParcel(dest);
        dest.writeString(vid);
        dest.writeInt(status);

    }

    public EatGameStatusMsgContent(Parcel in) {
        readCommonDataFromParcel(in);
        this.vid = ParcelUtils.readFromParcel(in);
        this.status = ParcelUtils.readIntFromParcel(in);
    }


    @Override
    public double probabilityOfSend(int chatLevel) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int chatLevel) {
        return 1;
    }

}
