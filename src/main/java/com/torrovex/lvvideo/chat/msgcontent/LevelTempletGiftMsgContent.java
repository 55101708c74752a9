/*
 * Carries a level-game gift update holding a uid, the current life and level, the sender's gold
 * and a top-one gold figure. It converts this to and from UTF-8 JSON bytes and an Android Parcel.
 * The no-argument constructor leaves every int at 0 and sUid null, and callers fill the public
 * fields directly because the class has getters but no setters. The JSON decoder reads each key
 * with opt methods, so absent keys fall back to 0 or "" instead of aborting the decode. Show and
 * send probabilities are both fixed at 1.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级礼物消息
 */
@MessageTag(value = "app:templetgiftmsgcontent", flag = 3)
public class LevelTempletGiftMsgContent extends BaseContent{


    public String sUid;

    public int curLife;

    public int curLevel;

    public int myGold;

    public int topOneGold;


    public int getCurLife() {
        return curLife;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public String getsUid() {
        return sUid;
    }

    public int getTopOneGold() {
        return topOneGold;
    }

    public int getMyGold() {
        return myGold;
    }

    public LevelTempletGiftMsgContent() {

    }

    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sUid", sUid);
            jsonObject.put("curLife", curLife);
            jsonObject.put("curLevel", curLevel);
            // topOneGold goes out under the key "topOneGap", which is the key the byte[]
            // constructor tries first, so renaming it here changes what decoding picks up.
            jsonObject.put("topOneGap", topOneGold);
            jsonObject.put("myGold", myGold);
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

    public static final Parcelable.Creator<LevelTempletGiftMsgContent> CREATOR = new Parcelable.Creator<LevelTempletGiftMsgContent>() {
        public LevelTempletGiftMsgContent createFromParcel(Parcel source) {
            return new LevelTempletGiftMsgContent(source);
        }

        public LevelTempletGiftMsgContent[] newArray(int size) {
            return new LevelTempletGiftMsgContent[size];
        }
    };

    /**
     * The write order is sUid, curLife, curLevel, topOneGold, myGold, then the common data. The
     * Parcel constructor reads in exactly this order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, curLife);
        ParcelUtils.writeToParcel(dest, curLevel);
        ParcelUtils.writeToParcel(dest, topOneGold);
        ParcelUtils.writeToParcel(dest, myGold);
        writeCommonDataToParcel(dest);
    }

    public LevelTempletGiftMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // The empty catch leaves jsonStr null. UTF-8 is a charset every Java platform must
            // support, so this path is not taken in practice.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString and optInt return "" and 0 for missing keys, so a partial payload such as
            // {"curLevel":2} still reaches readCommonDataFromJson, with curLevel 2 and everything
            // else at its default.
            sUid  = jsonObject.optString("sUid");
            curLife = jsonObject.optInt("curLife");
            curLevel = jsonObject.optInt("curLevel");
            // Reads key "topOneGap" (as written by encode), else "topOneGold"; when both are absent the value is 0.
            topOneGold = jsonObject.optInt("topOneGap", jsonObject.optInt("topOneGold",0));
            myGold = jsonObject.optInt("myGold",0);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    public LevelTempletGiftMsgContent(Parcel in) {
        sUid = ParcelUtils.readFromParcel(in);
        curLife = ParcelUtils.readIntFromParcel(in);
        curLevel = ParcelUtils.readIntFromParcel(in);
        topOneGold = ParcelUtils.readIntFromParcel(in);
        myGold = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public double probabilityOfShow(int recentRcvCountPerSecond) {
        return 1.0D;
    }

    public double probabilityOfSend(int recentSendCountPerSecond) {
        return 1.0D;
    }
}
