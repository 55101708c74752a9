/*
 * Message content that describes a user event: msgType marks either an entry (TYPE_ENTER) or a
 * gift (TYPE_GIFT), alongside a gift count and the user's id, name and logo. It can be created
 * empty, from all five values, from UTF-8 JSON bytes, or from a Parcel. encode and writeToParcel
 * produce the matching forms with the common base data placed last. The JSON keys match the field
 * names. Both probability methods return 1 only when chatLevel is zero or negative.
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

@MessageTag(value = "app:giftusermsg", flag = 3)
public class FirstGiftUserMsgContent extends BaseContent {

    public static final int TYPE_ENTER = 1;//这个用户进入
    public static final int TYPE_GIFT = 2;//这个用户送出礼物

    public int msgType;//代表了是进入还是礼物

    public int giftCount;//礼物数量

    public String userId;
    public String userName;
    public String userLogo;

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores into this class's userId field, which encode and writeToParcel serialize as "userId".
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public FirstGiftUserMsgContent() {
    }

    /**
     * Values are stored as given, with no check that msgType is one of the two TYPE constants.
     */
    public FirstGiftUserMsgContent(int msgType, int giftCount, String userId, String userName, String userLogo) {
        this.msgType = msgType;
        this.giftCount = giftCount;
        this.userId = userId;
        this.userName = userName;
        this.userLogo = userLogo;
    }

    /**
     * A missing "msgType" or "giftCount" becomes 0, and 0 matches neither TYPE constant. Missing
     * string keys become "" through optString.
     */
    public FirstGiftUserMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setMsgType(jsonObject.optInt("msgType", 0));
            setGiftCount(jsonObject.optInt("giftCount", 0));
            setUserId(jsonObject.optString("userId"));
            setUserName(jsonObject.optString("userName"));
            setUserLogo(jsonObject.optString("userLogo"));
            // The common data is read last, matching its position in encode.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A JSONException is only logged, and the bytes of whatever was put so far are still returned.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgType", msgType);
            jsonObject.put("giftCount", giftCount);
            jsonObject.put("userId", userId);
            jsonObject.put("userName", userName);
            jsonObject.put("userLogo", userLogo);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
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
        // The order is msgType, giftCount, id, name, logo, then common data. The Parcel
        // constructor must read in this same order.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(msgType));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(giftCount));
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, userLogo);
        writeCommonDataToParcel(dest);
    }


    public FirstGiftUserMsgContent(Parcel in) {
        setMsgType(ParcelUtils.readIntFromParcel(in));
        setGiftCount(ParcelUtils.readIntFromParcel(in));
        setUserId(ParcelUtils.readFromParcel(in));
        setUserName(ParcelUtils.readFromParcel(in));
        setUserLogo(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public static final Creator<FirstGiftUserMsgContent> CREATOR = new Creator<FirstGiftUserMsgContent>() {
        @Override
        public FirstGiftUserMsgContent createFromParcel(Parcel in) {
            return new FirstGiftUserMsgContent(in);
        }

        @Override
        public FirstGiftUserMsgContent[] newArray(int size) {
            return new FirstGiftUserMsgContent[size];
        }
    };

    /**
     * Example: chatLevel 1 gives 0, while chatLevel 0 or -2 gives 1.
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
