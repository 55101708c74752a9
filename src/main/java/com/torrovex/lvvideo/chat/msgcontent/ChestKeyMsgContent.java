/*
 * Message content that carries a user id and an integer key count, converted to and from UTF-8
 * JSON bytes and an Android Parcel. The JSON form uses the keys "uid" and "keyCount" plus whatever
 * the base class adds through writeCommonDataToJson. The byte[] constructor reads the same keys
 * back. The Parcel constructor reads the fields in the same order that writeToParcel writes them.
 * Both probability methods return 1 only when chatLevel is zero or negative, and 0 otherwise.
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

@MessageTag(value = "app:christmaskeysyncmsg", flag = 3)
public class ChestKeyMsgContent extends BaseContent {
    public int keyCount = 0;

    public int getKeyCount() {
        return keyCount;
    }

    public ChestKeyMsgContent() {
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String userId;

    /**
     * Decodes bytes in the shape encode produces. A missing "keyCount" becomes 0, and a missing
     * "uid" becomes the empty string through optString. A JSONException is printed and leaves
     * later fields unset.
     */
    public ChestKeyMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        try {
            JSONObject json = new JSONObject(jsonStr);
            setUserId(json.optString("uid"));
            setKeyCount(json.optInt("keyCount", 0));
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the user id, then the key count, then the common base data. This order must match
     * writeToParcel, or each value lands in the wrong field.
     */
    public ChestKeyMsgContent(Parcel in) {
        setUserId(ParcelUtils.readFromParcel(in));
        setKeyCount(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public static final Creator<ChestKeyMsgContent> CREATOR = new Creator<ChestKeyMsgContent>() {
        @Override
        public ChestKeyMsgContent createFromParcel(Parcel in) {
            return new ChestKeyMsgContent(in);
        }

        @Override
        public ChestKeyMsgContent[] newArray(int size) {
            return new ChestKeyMsgContent[size];
        }
    };

    public void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", userId);
            json.put("keyCount", keyCount);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserId());
        // The count is written as an Integer object and read back by readIntFromParcel in the
        // Parcel constructor.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(keyCount));
        writeCommonDataToParcel(dest);
    }


    /**
     * Example: chatLevel 3 gives 0, while chatLevel 0 or -1 gives 1, so the result is always 0 or
     * 1.
     */
    @Override
    public double probabilityOfSend(int chatLevel) {
        return chatLevel > 0 ? 0 : 1;
    }

    @Override
    public double probabilityOfShow(int chatLevel) {
        return chatLevel > 0 ? 0 : 1;
    }

}
