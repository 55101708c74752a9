/*
 * Carries a user id and a key count as a message. The JSON form uses the keys uid and keyCount,
 * and the Parcel form writes uid, keyCount, then common data. Each reader must mirror its writer's
 * order.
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

@MessageTag(value = "app:christmaskeysyncmsg", flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class ChestKeyMsgContent extends BaseContent {

    private String userId;

    private int keyCount;

    public int getKeyCount() {
        return keyCount;
    }

    public void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Overrides the base setter without calling it, so the id lands only in this class's field,
     * which encode and writeToParcel use.
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves userId null and keyCount 0 until the setters run.
     */
    public ChestKeyMsgContent() {
        super();
    }

    public ChestKeyMsgContent(byte[] data) {
        super();
        String parseStr = null;
        try {
            parseStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(parseStr);
            // The opt fallbacks turn a missing uid into "" and a missing keyCount into 0.
            this.setUserId(jsonObject.optString("uid"));
            this.setKeyCount(jsonObject.optInt("keyCount", 0));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put leaves a null userId out of the JSON, and it then decodes as an empty string.
            jsonObject.put("uid", userId);
            jsonObject.put("keyCount", keyCount);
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

    @Override
    public double probabilityOfSend(int i) {
        // Gives 1 when i is zero or negative and 0 when it is positive. For example, i = 0 returns
        // 1 and i = 3 returns 0.
        double rst = 1;
        if (i > 0) {
            rst = 0;
        }
        return rst;
    }

    @Override
    public double probabilityOfShow(int i) {
        // Same rule as probabilityOfSend.
        double rst = 1;
        if (i > 0) {
            rst = 0;
        }
        return rst;
    }

    public ChestKeyMsgContent(Parcel in) {
        // The order must match writeToParcel: the userId string, the keyCount int, then common
        // data.
        setUserId(ParcelUtils.readFromParcel(in));
        setKeyCount(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, keyCount);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<ChestKeyMsgContent> CREATOR = new Parcelable.Creator<ChestKeyMsgContent>() {

        @Override
        public ChestKeyMsgContent createFromParcel(Parcel source) {
            return new ChestKeyMsgContent(source);
        }

        @Override
        public ChestKeyMsgContent[] newArray(int size) {
            return new ChestKeyMsgContent[size];
        }
    };
}
