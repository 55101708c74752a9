/*
 * Carries one gift event as an IM message payload of four strings and seven ints. It has getters
 * but no setters, so apart from the empty constructor's defaults, values come only from JSON bytes
 * or a Parcel. encode turns the fields into UTF-8 JSON whose keys equal the field names, and the
 * byte[] constructor reads the same keys back. writeToParcel and the Parcel constructor do the
 * same for Android Parcels. Each form handles the eleven fields in one fixed order and then the
 * BaseContent common data.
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

@MessageTag(value = "app:wargiftmsgcontent", flag = 3)
public class WarGiftMsgContent extends BaseContent {
    //点击“战”的用户id
    private String sUid;
    //当前进行到第几位主播
    private int curLife;
    //当前进行到第几轮
    private int curLevel;
    //本场pk第一名的金币（本轮的作用是“我的金币”是否需要更新显示）
    private int topOneGold;
    //我的金币
    private int myGold;
    //0:普通礼物
    //1:pk礼物
    //2:大的地球礼物
    private int giftType;
    //主播排名
    private int anchorRank;
    //本主播所有排名
    private int anchorTotal;
    //赠送者uid
    private String starId;
    //赠送者名称
    private String starName;
    //头像
    private String starLogo;

    public WarGiftMsgContent() {}

    public WarGiftMsgContent(byte[] data){
        String jStr = null;
        try {
            jStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ;
        }
        try {
            JSONObject jsonObject = new JSONObject(jStr);
            sUid = jsonObject.optString("sUid");
            // optInt returns 0 for a missing or non-numeric key, so the explicit 0 default on the
            // next lines behaves the same as the one-argument form used here. A quoted value such
            // as "3" is coerced to 3.
            curLife = jsonObject.optInt("curLife");
            curLevel = jsonObject.optInt("curLevel", 0);
            topOneGold = jsonObject.optInt("topOneGold", 0);
            myGold = jsonObject.optInt("myGold", 0);
            giftType = jsonObject.optInt("giftType", 0);
            anchorRank = jsonObject.optInt("anchorRank");
            anchorTotal = jsonObject.optInt("anchorTotal");
            starId = jsonObject.optString("starId");
            starName = jsonObject.optString("starName");
            starLogo = jsonObject.optString("starLogo");
            // Reached only when the text parses. A malformed payload leaves every int at 0, every
            // string null and the common data unread.
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Builds the keys in the same order the byte[] constructor reads them. JSON keys are looked up
     * by name, though, so only the Parcel order is binding.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sUid", sUid);
            jsonObject.put("curLife", curLife);
            jsonObject.put("curLevel", curLevel);
            jsonObject.put("topOneGold", topOneGold);
            jsonObject.put("myGold", myGold);
            jsonObject.put("giftType", giftType);
            jsonObject.put("anchorRank", anchorRank);
            jsonObject.put("anchorTotal", anchorTotal);
            // Null strings remove their keys instead of writing null, so decoding these bytes
            // gives "" for them; the ints are always present.
            jsonObject.put("starId", starId);
            jsonObject.put("starName", starName);
            jsonObject.put("starLogo", starLogo);
            this.writeCommonDataToJson(jsonObject);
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

    public static final Parcelable.Creator<WarGiftMsgContent> CREATOR = new Parcelable.Creator<WarGiftMsgContent>() {

        public WarGiftMsgContent createFromParcel(Parcel parcel) {
            return new WarGiftMsgContent(parcel);
        }

        public WarGiftMsgContent[] newArray(int size) {
            return new WarGiftMsgContent[size];
        }
    };

    public WarGiftMsgContent(Parcel in) {
        sUid = ParcelUtils.readFromParcel(in);
        // Ints are read with readIntFromParcel to match the int writes in writeToParcel. The
        // sequence of sUid, then the seven ints in field order, then the three strings must stay
        // identical on both sides, or values shift into the wrong fields.
        curLife = ParcelUtils.readIntFromParcel(in);
        curLevel = ParcelUtils.readIntFromParcel(in);
        topOneGold = ParcelUtils.readIntFromParcel(in);
        myGold = ParcelUtils.readIntFromParcel(in);
        giftType = ParcelUtils.readIntFromParcel(in);
        anchorRank = ParcelUtils.readIntFromParcel(in);
        anchorTotal = ParcelUtils.readIntFromParcel(in);
        starId = ParcelUtils.readFromParcel(in);
        starName = ParcelUtils.readFromParcel(in);
        starLogo = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, curLife);
        ParcelUtils.writeToParcel(dest, curLevel);
        ParcelUtils.writeToParcel(dest, topOneGold);
        ParcelUtils.writeToParcel(dest, myGold);
        ParcelUtils.writeToParcel(dest, giftType);
        ParcelUtils.writeToParcel(dest, anchorRank);
        ParcelUtils.writeToParcel(dest, anchorTotal);
        ParcelUtils.writeToParcel(dest, starId);
        ParcelUtils.writeToParcel(dest, starName);
        ParcelUtils.writeToParcel(dest, starLogo);
        writeCommonDataToParcel(dest);
    }

    /**
     * Both probability methods return 1.0 for any argument.
     */
    public double probabilityOfSend(int msgType) {
        return 1.0D;
    }

    public double probabilityOfShow(int msgType) {
        return 1.0D;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public int getCurLife() {
        return curLife;
    }

    public int getGiftType() {
        return giftType;
    }

    public int getMyGold() {
        return myGold;
    }

    public String getStarId() {
        return starId;
    }

    public String getStarLogo() {
        return starLogo;
    }

    public String getStarName() {
        return starName;
    }

    public int getTopOneGold() {
        return topOneGold;
    }

    public String getsUid() {
        return sUid;
    }
}
