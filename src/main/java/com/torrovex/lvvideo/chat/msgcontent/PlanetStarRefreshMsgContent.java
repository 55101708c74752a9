/*
 * Carries a planet star refresh message: an anchor's rank, a rank total, and a star's id, name and
 * logo. The message can travel as UTF-8 JSON through encode and the byte[] constructor, or as a
 * Parcel through writeToParcel and the Parcel constructor. In both forms the BaseContent common
 * data follows the class's own fields. The JSON key for the rank total differs from the field
 * name, and decoding accepts both spellings.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import livechat.message.parcel.content.creator.PlanetStarRefreshMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:planetstarrefreshmsgcontent")
public class PlanetStarRefreshMsgContent extends BaseContent {

    public static final Parcelable.Creator<PlanetStarRefreshMsgContent> CREATOR = new PlanetStarRefreshMsgContentCreator();

    public int anchorRank;
    public int rankTotal;
    public String starId;
    public String starName;
    public String starLogo;


    /**
     * Both probabilities are a fixed 1 for any dwLevel.
     */
    @Override
    public double probabilityOfSend(int dwLevel) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int dwLevel) {
        return 1;
    }

    @Override
    public byte[] encode() {
        JSONObject admireJson = new JSONObject();
        try {
            // JSON keys match the field names except rankTotal, which goes out as anchorTotal. A
            // null string field is left out by put and decodes back as an empty string.
            admireJson.put("anchorRank", this.anchorRank);
            admireJson.put("anchorTotal", this.rankTotal);
            admireJson.put("starId", this.starId);
            admireJson.put("starName", this.starName);
            admireJson.put("starLogo", this.starLogo);
            writeCommonDataToJson(admireJson);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return admireJson.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public PlanetStarRefreshMsgContent() {

    }

    /**
     * Sets only the five own fields and leaves the BaseContent common data alone, so a caller that
     * needs the common data must set it separately.
     */
    public PlanetStarRefreshMsgContent(int anchorRank,int rankTotal,String starId,String starName,String starLogo){
        this.anchorRank = anchorRank;
        this.rankTotal = rankTotal;
        this.starId = starId;
        this.starName = starName;
        this.starLogo = starLogo;
    }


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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is the two ints, then starId, starName and starLogo, then common data. The
        // Parcel constructor reads the same sequence, and swapping any two writes misaligns every
        // later field.
        ParcelUtils.writeToParcel(dest, this.anchorRank);
        ParcelUtils.writeToParcel(dest, this.rankTotal);
        ParcelUtils.writeToParcel(dest, this.starId);
        ParcelUtils.writeToParcel(dest, this.starName);
        ParcelUtils.writeToParcel(dest, this.starLogo);
        writeCommonDataToParcel(dest);
    }


    public PlanetStarRefreshMsgContent(byte[] data){
        String jstr = null;
        try {
            jstr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jo = new JSONObject(jstr);
            // A missing anchorRank decodes as 0.
            this.anchorRank = jo.optInt("anchorRank");
            // anchorTotal is tried first and rankTotal is the fallback. For example,
            // {"rankTotal":40} yields 40, {"anchorTotal":50,"rankTotal":40} yields 50, and neither
            // key yields 0.
            this.rankTotal = jo.optInt("anchorTotal", jo.optInt("rankTotal"));
            // Missing string keys decode as empty strings, not null.
            this.starId = jo.optString("starId");
            this.starName = jo.optString("starName");
            this.starLogo = jo.optString("starLogo");

            readCommonDataFromJson(jo);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }
    public PlanetStarRefreshMsgContent(Parcel in){
        this.anchorRank = ParcelUtils.readIntFromParcel(in);
        this.rankTotal = ParcelUtils.readIntFromParcel(in);
        this.starId = ParcelUtils.readFromParcel(in);
        this.starName = ParcelUtils.readFromParcel(in);
        this.starLogo = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

}
