/*
 * Carries a star-refresh update for a level game: the anchor's rank, the total ranked, and a
 * star's id, name and logo. It converts this to and from UTF-8 JSON bytes and an Android Parcel.
 * Values arrive through the five-argument constructor or by decoding, and the no-argument
 * constructor leaves ints at 0 and strings null. The JSON form stores rankTotal under the key
 * "anchorTotal". Decoding uses opt methods throughout, so missing keys give 0 or "" rather than
 * throwing. Show and send probabilities are both fixed at 1.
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
 * 等级星球刷新消息
 */

@MessageTag(value = "app:templetstarrefreshmsgcontent", flag = 3)
public class LevelTempletStarRefreshMsgContent extends BaseContent{

    public int anchorRank;

    public int rankTotal;

    public String starId;

    public String starName;

    public String starLogo;

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getRankTotal() {
        return rankTotal;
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

    public LevelTempletStarRefreshMsgContent() {

    }

    public LevelTempletStarRefreshMsgContent(int anchorRank, int rankTotal, String starId, String starName, String starLogo) {
        this.anchorRank = anchorRank;
        this.rankTotal = rankTotal;
        this.starId = starId;
        this.starName = starName;
        this.starLogo = starLogo;
    }

    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("anchorRank", anchorRank);
            // rankTotal goes out under "anchorTotal", the same key LevelTempletStartMsgContent
            // uses for its total. The decoder here reads that key before falling back to
            // "rankTotal".
            jsonObject.put("anchorTotal", rankTotal);
            jsonObject.put("starId", starId);
            jsonObject.put("starName", starName);
            jsonObject.put("starLogo", starLogo);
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

    public static final Parcelable.Creator<LevelTempletStarRefreshMsgContent> CREATOR = new Parcelable.Creator<LevelTempletStarRefreshMsgContent>() {
        public LevelTempletStarRefreshMsgContent createFromParcel(Parcel source) {
            return new LevelTempletStarRefreshMsgContent(source);
        }

        public LevelTempletStarRefreshMsgContent[] newArray(int size) {
            return new LevelTempletStarRefreshMsgContent[size];
        }
    };


    /**
     * Writes two ints and then three strings. The Parcel constructor must read them in this exact
     * sequence before the common data.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, anchorRank);
        ParcelUtils.writeToParcel(dest, rankTotal);
        ParcelUtils.writeToParcel(dest, starId);
        ParcelUtils.writeToParcel(dest, starName);
        ParcelUtils.writeToParcel(dest, starLogo);

        this.writeCommonDataToParcel(dest);
    }

    public LevelTempletStarRefreshMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Missing keys yield 0 for ints and "" for strings. For example, a payload holding
            // only starId decodes with anchorRank 0, rankTotal 0 and starName "".
            anchorRank  = jsonObject.optInt("anchorRank");
            // Reads key "anchorTotal" as written by encode, else "rankTotal"; when both are absent the value is 0.
            rankTotal = jsonObject.optInt("anchorTotal", jsonObject.optInt("rankTotal"));
            starId = jsonObject.optString("starId");
            starName = jsonObject.optString("starName");
            starLogo = jsonObject.optString("starLogo");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    /**
     * Mirrors writeToParcel exactly, ints before strings; swapping any pair would misread every
     * value after it, including the common data.
     */
    public LevelTempletStarRefreshMsgContent(Parcel in) {
        anchorRank = ParcelUtils.readIntFromParcel(in);
        rankTotal = ParcelUtils.readIntFromParcel(in);
        starId = ParcelUtils.readFromParcel(in);
        starName = ParcelUtils.readFromParcel(in);
        starLogo = ParcelUtils.readFromParcel(in);

        this.readCommonDataFromParcel(in);
    }

    public double probabilityOfShow(int recentRcvCountPerSecond) {
        return 1.0D;
    }

    public double probabilityOfSend(int recentSendCountPerSecond) {
        return 1.0D;
    }
}
