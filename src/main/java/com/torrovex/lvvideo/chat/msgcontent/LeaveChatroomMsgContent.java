/*
 * Carries a notice that someone left the chatroom, made of a display name, a logo string and a
 * uid. It converts that notice to and from two forms: UTF-8 JSON bytes, through encode and the
 * byte[] constructor, and an Android Parcel, through writeToParcel and the Parcel constructor that
 * CREATOR reaches. Both serialized forms write the class fields first and then pass the same
 * object to the BaseContent common-data helpers, so each reader must consume values in the
 * writer's order. The show probability is fixed at 1, and the send probability is worked out from
 * the recent send count.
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

@MessageTag(value = "app:leavechatroommsgcontent", flag = 3)
public class LeaveChatroomMsgContent extends BaseContent {

    /**
     * Starts as "" so the name stays empty rather than null when JSON decoding stops before
     * setName runs.
     */
    public String sMyName = "";
    public String sLogo = "";
    public String sUid;

    public LeaveChatroomMsgContent(String myName, String logo, String uid) {
        this.sMyName = myName;
        this.sLogo = logo;
        this.sUid = uid;
    }

    public LeaveChatroomMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString throws when a key is missing, which jumps to the catch and skips every
            // later setter and readCommonDataFromJson. For example, without "logo" both the name
            // and logo stay "" and sUid stays null.
            setLogo(jsonObject.getString("logo"));
            setName(jsonObject.getString("name"));
            setUid(jsonObject.getString("uid"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public LeaveChatroomMsgContent(Parcel in) {
        // Reads logo, name and uid in the same order writeToParcel writes them, with the common
        // data last on both sides; swapping any two would misassign every value after them.
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logo", sLogo);
            jsonObject.put("name", sMyName);
            jsonObject.put("uid", sUid);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Java requires every platform to support UTF-8, so the catch below does not fire in
            // practice.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final Creator<LeaveChatroomMsgContent> CREATOR = new Creator<LeaveChatroomMsgContent>() {
        public LeaveChatroomMsgContent createFromParcel(Parcel source) {
            return new LeaveChatroomMsgContent(source);
        }

        public LeaveChatroomMsgContent[] newArray(int size) {
            return new LeaveChatroomMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sMyName);
        ParcelUtils.writeToParcel(dest, sUid);
        writeCommonDataToParcel(dest);
    }


    @Override
    public double probabilityOfShow(int recentRcvCountPerSecond) {
        return 1.0d;
    }

    @Override
    public double probabilityOfSend(int recentSendCountPerSecond) {
        // Worked values: 0 or less gives 1.0. For 200, 200*0.0001 is 0.02, and dividing by 4 gives
        // 0.005. For 9999 the result is 0.249975. At 10000 and above the division is skipped, so
        // 10000 gives 1.0 and 20000 gives 2.0.
        double result = 1.0;
        if (recentSendCountPerSecond > 0) {
            result = recentSendCountPerSecond * 0.0001;
            if (recentSendCountPerSecond < 10000) {
                result = result / 4;
            }
        }
        return result;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String name) {
        this.sMyName = name;
    }

    public String getUid() {
        return sUid;
    }

    public void setUid(String uid) {
        this.sUid = uid;
    }
}
