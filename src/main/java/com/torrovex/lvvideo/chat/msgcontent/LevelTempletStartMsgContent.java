/*
 * Carries the state for starting a level game: current life, current level, time left, the
 * anchor's rank, the rank total and a gameEnd int. It converts this to and from UTF-8 JSON bytes
 * and an Android Parcel. Objects are built with the no-argument constructor, filled by assigning
 * the public fields, and read back through the getters. Some JSON keys differ from the field
 * names: mLeftTime is stored as "leftTime" and mRankTotal as "anchorTotal". Show and send
 * probabilities are both fixed at 1.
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
 * 等级游戏开始消息
 */
@MessageTag(value = "app:templetgamestartmsgcontent", flag = 3)
public class LevelTempletStartMsgContent extends BaseContent {

    public int curLife;

    public int curLevel;

    public int mLeftTime;

    public int mAnchorRank;

    public int mRankTotal;

    public int getGameEnd() {
        return gameEnd;
    }

    public int gameEnd;

    public int getCurLife() {
        return curLife;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public int getLeftTime() {
        return mLeftTime;
    }

    public int getmAnchorRank() {
        return mAnchorRank;
    }

    public int getRankTotal() {
        return mRankTotal;
    }

    public LevelTempletStartMsgContent() {

    }

    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("curLife", curLife);
            jsonObject.put("curLevel", curLevel);
            // The m-prefixed fields are written under unprefixed keys. The byte[] constructor
            // reads these same keys, so the two sides must change together.
            jsonObject.put("leftTime", mLeftTime);
            jsonObject.put("anchorRank",mAnchorRank);// 当前游戏排名
            jsonObject.put("anchorTotal", mRankTotal);// 排名总数
            jsonObject.put("gameEnd",gameEnd);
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

    public static final Parcelable.Creator<LevelTempletStartMsgContent> CREATOR = new Parcelable.Creator<LevelTempletStartMsgContent>() {
        public LevelTempletStartMsgContent createFromParcel(Parcel source) {
            return new LevelTempletStartMsgContent(source);
        }

        public LevelTempletStartMsgContent[] newArray(int size) {
            return new LevelTempletStartMsgContent[size];
        }
    };


    /**
     * Six ints go out in this order, then the common data; the Parcel constructor reads them back
     * in the same sequence.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, curLife);
        ParcelUtils.writeToParcel(dest, curLevel);
        ParcelUtils.writeToParcel(dest, mLeftTime);
        ParcelUtils.writeToParcel(dest, mAnchorRank);
        ParcelUtils.writeToParcel(dest, mRankTotal);
        ParcelUtils.writeToParcel(dest, gameEnd);
        writeCommonDataToParcel(dest);
    }

    public LevelTempletStartMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optInt gives 0 for any absent key. Unlike the star-refresh decoder, the total here
            // is read only from "anchorTotal", with no second key to fall back on.
            curLife  = jsonObject.optInt("curLife");
            curLevel = jsonObject.optInt("curLevel");
            mLeftTime = jsonObject.optInt("leftTime");
            mAnchorRank = jsonObject.optInt("anchorRank");
            mRankTotal = jsonObject.optInt("anchorTotal");
            gameEnd = jsonObject.optInt("gameEnd");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    /**
     * Reads the six ints in writeToParcel's order, then the common data.
     */
    public LevelTempletStartMsgContent(Parcel in) {
        curLife = ParcelUtils.readIntFromParcel(in);
        curLevel = ParcelUtils.readIntFromParcel(in);
        mLeftTime = ParcelUtils.readIntFromParcel(in);
        mAnchorRank = ParcelUtils.readIntFromParcel(in);
        mRankTotal = ParcelUtils.readIntFromParcel(in);
        gameEnd = ParcelUtils.readIntFromParcel(in);
        this.readCommonDataFromParcel(in);
    }

    public double probabilityOfShow(int recentRcvCountPerSecond) {
        return 1.0D;
    }

    public double probabilityOfSend(int recentSendCountPerSecond) {
        return 1.0D;
    }
}
