/*
 * Danmaku message content that holds message text, sender id, nickname, logo URL, a price, a type
 * code and a bad-content flag. An instance is created by the six-argument constructor, from UTF-8
 * JSON bytes, or from a Parcel, and encode and writeToParcel produce the matching forms. The
 * string getters substitute the empty string for null, so both output forms carry "" instead of
 * null for those fields. mBadContent appears in neither output form, so it lives only on the
 * instance where it was set. Both probability methods return 1 for any chatLevel.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;

import com.live.immsgmodel.BaseContent;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:danmakumsgcontent", flag = 3)
public class DanmakuMsgContent extends BaseContent {

    //普通弹幕
    public static final int DANMAKU_TYPE_NORMAL = 1;
    //系统弹幕
    public static final int DANMAKU_TYPE_SYSTEM = 2;
    //拜金节弹幕
    public static final int DANMAKU_TYPE_THANKSGIVING = 3;
    //官方直播间跑马灯弹幕
    public static final int DANMAKU_TYPE_OFFICAL_LIVE = 4;

    //vip弹幕
    public static final int DANMAKU_TYPE_VIP_USER = 3003;
    //1级用户弹幕
    public static final int DANMAKU_TYPE_LEVEL_ONE = 3020;
    //100级用户弹幕
    public static final int DANMAKU_TYPE_LEVEL_100 = 3030;
    //粉丝团弹幕
    public static final int DANMAKU_TYPE_FANS = 3040;
    
    public String mMessage;
    public String mUserId;
    public String mUserNickname;
    public String mUserLogoUrl;
    /**
     * Carried under the JSON key "gold" rather than a price-named key.
     */
    public int mPrice;

    public boolean isBadContent() {
        return mBadContent;
    }

    public void setBadContent(boolean mBadContent) {
        this.mBadContent = mBadContent;
    }

    /**
     * Not encoded or parceled, so it is false on any instance decoded from bytes or a Parcel.
     */
    public boolean mBadContent;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int type;

    public int getPrice() {
        return mPrice;
    }

    public String getMessage() {
        return null != mMessage ? mMessage : "";
    }

    public String getUserId() {
        return mUserId != null ? mUserId : "";
    }

    public String getUserNickname() {
        return mUserNickname != null ? mUserNickname : "";
    }

    public String getUserLogoUrl() {
        return mUserLogoUrl != null ? mUserLogoUrl : "";
    }

    public DanmakuMsgContent(String message, String userId, String userNickname, String userLogoUrl, int price, int type) {
        super();
        mMessage = message;
        mUserId = userId;
        mUserNickname = userNickname;
        mUserLogoUrl = userLogoUrl;
        mPrice = price;
        this.type = type;
    }

    /**
     * Keys read are msg, uid, name, logo, gold and type, defaulting to "" or 0 when absent. A
     * JSONException is caught and discarded, which leaves any unread fields null or 0.
     */
    public DanmakuMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mMessage = jsonObject.optString("msg", "");
            mUserId = jsonObject.optString("uid", "");
            mUserNickname = jsonObject.optString("name", "");
            mUserLogoUrl = jsonObject.optString("logo", "");
            mPrice = jsonObject.optInt("gold", 0);
            readCommonDataFromJson(jsonObject);
            // The type is read after the common data, mirroring encode, which writes it after
            // writeCommonDataToJson.
            this.type = jsonObject.optInt("type", 0);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The getters are used so null fields are written as "".
            jsonObject.put("msg", getMessage());
            jsonObject.put("uid", getUserId());
            jsonObject.put("name", getUserNickname());
            jsonObject.put("logo", getUserLogoUrl());
            jsonObject.put("gold", getPrice());

            writeCommonDataToJson(jsonObject);

            jsonObject.put("type", getType());

        } catch (JSONException e) {
            e.getMessage();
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
        ParcelUtils.writeToParcel(dest, getMessage());
        ParcelUtils.writeToParcel(dest, getUserId());
        ParcelUtils.writeToParcel(dest, getUserNickname());
        ParcelUtils.writeToParcel(dest, getUserLogoUrl());
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getPrice()));
        // The common data sits between the price and the type, which is the same slot the Parcel
        // constructor reads it from. Moving it on one side only would shift where the type is
        // read.
        writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(type));
    }

    public DanmakuMsgContent(Parcel in) {
        mMessage = ParcelUtils.readFromParcel(in);
        mUserId = ParcelUtils.readFromParcel(in);
        mUserNickname = ParcelUtils.readFromParcel(in);
        mUserLogoUrl = ParcelUtils.readFromParcel(in);
        mPrice = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
    }

    public static final Creator<DanmakuMsgContent> CREATOR = new Creator<DanmakuMsgContent>() {
        @Override
        public DanmakuMsgContent createFromParcel(Parcel in) {
            return new DanmakuMsgContent(in);
        }

        @Override
        public DanmakuMsgContent[] newArray(int size) {
            return new DanmakuMsgContent[size];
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

}
