/*
 * Carries one gift event of an anchor contest as a chat message, in two wire forms that must agree
 * field for field. encode and the byte[] constructor turn the eleven fields, plus the base class's
 * common data, into UTF-8 JSON and back. writeToParcel and the Parcel constructor do the same for
 * an Android Parcel, which is rebuilt through CREATOR. The getters only expose the public fields,
 * so callers can also set them directly before encoding.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import app.parcel.chat.msg.creator.WarGiftMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:wargiftmsgcontent", flag = 3)
public class WarGiftMsgContent extends BaseContent {

    /**
     * Android's Parcelable contract looks this field up by name when unmarshalling, so it must
     * stay public, static and called CREATOR.
     */
    public static final Parcelable.Creator<WarGiftMsgContent> CREATOR = new WarGiftMsgContentCreator();
    public String sUid;//发礼物的人
    public int curLife;//当前礼物等级
    public int curLevel;//当前总等级
    public int topOneGold;//第一名总金额
    public int myGold;//发送方获得总金额
    public int giftType;//礼物类型
    public int anchorRank;//主播排名
    public int anchorTotal;//主播总金额
    public String starId;//此事件是哪个主播的？
    public String starName;//主播名字
    public String starLogo;//主播头像

    public WarGiftMsgContent() {

    }


    @Override
    public byte[] encode() {
        // Keys are the field names, and the byte[] constructor reads back exactly these keys, so a
        // key renamed here must be renamed there too.
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, put with a null value removes the key, so a null sUid or star string
            // is left out and decodes as an empty string, because optString returns "" for a
            // missing key.
            jsonObject.put("sUid", sUid);
            jsonObject.put("curLife", curLife);
            jsonObject.put("curLevel", curLevel);
            jsonObject.put("topOneGold", topOneGold);
            jsonObject.put("myGold", myGold);
            jsonObject.put("giftType", giftType);
            jsonObject.put("anchorRank", anchorRank);
            jsonObject.put("anchorTotal", anchorTotal);
            jsonObject.put("starId", starId);
            jsonObject.put("starName", starName);
            jsonObject.put("starLogo", starLogo);
            // The base class adds its common data to the same object, which is why the byte[]
            // constructor calls readCommonDataFromJson on the parsed object.
            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // The error is only logged; the object built so far is still encoded below, so the
            // message can lack the keys after the failing put.
            Log.e("JSONException", e.getMessage());
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the catch and the null
            // return below are not reached in practice.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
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

    @Override
    public double probabilityOfSend(int count) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int currentCount) {
        return 1.0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel format: the Parcel constructor reads sUid, then the seven
        // ints, then starId, starName, starLogo, then common data in this same order, so a change
        // here must be mirrored there or every later field is read into the wrong slot.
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
        this.writeCommonDataToParcel(dest);
    }

    public WarGiftMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            sUid = jsonObject.optString("sUid");
            // optInt yields 0 for a missing key whether or not the default is written out, so
            // curLife, anchorRank and anchorTotal decode the same way as the fields with an
            // explicit 0.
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
            // Common data is read last from the same object, matching encode.
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public WarGiftMsgContent(Parcel in) {
        // Each read uses the ParcelUtils reader for the type that writeToParcel wrote at that
        // position.
        this.sUid = ParcelUtils.readFromParcel(in);
        this.curLife = ParcelUtils.readIntFromParcel(in);
        this.curLevel = ParcelUtils.readIntFromParcel(in);
        this.topOneGold = ParcelUtils.readIntFromParcel(in);
        this.myGold = ParcelUtils.readIntFromParcel(in);
        this.giftType = ParcelUtils.readIntFromParcel(in);
        this.anchorRank = ParcelUtils.readIntFromParcel(in);
        this.anchorTotal = ParcelUtils.readIntFromParcel(in);
        this.starId = ParcelUtils.readFromParcel(in);
        this.starName = ParcelUtils.readFromParcel(in);
        this.starLogo = ParcelUtils.readFromParcel(in);
        this.readCommonDataFromParcel(in);
    }
}
