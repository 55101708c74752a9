/*
 * Holds one PK round's id, titles, durations, strike windows, punishment gift and score figures,
 * and moves them between JSON and a Parcel. parse fills only the titles, id, loading time, match
 * flag and strike list from a JSON object. RendaBexPositionData sets the times, pk type, back url
 * and punishment fields through the setters. writeToParcel and the Parcel constructor handle the
 * same seventeen values in the same order, and CREATOR builds instances through that constructor.
 */
package com.app.game.rendabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.linkv.common.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PK round settings and timings, filled from JSON by parse or by RendaBexPositionData, and carried
 * as a Parcelable.
 */
public class RendaBexInfoData implements Parcelable {
    public String gameId; //游戏id
    public long totalTime; //pk总时间
    public long pkTime; //pk时间
    public long punishTime; //惩罚时间
    public long loadingTime; //匹配时间

    public String pkTitle;  //pk标题
    public String punishTitle; //惩罚标题

    /**
     * Values stored in pkType. RendaBexPositionData checks PKTYPE_NOSCREEN to choose its score-list
     * parsing.
     */
    public static final int PKTYPE_NONE        = 0x0000;
    public static final int PKTYPE_NORMAL      = 0x0001;
    public static final int PKTYPE_NOSCREEN = 0x0002;

    /**
     * -1 marks a value never set. parse still overwrites matchSuccess with 0 when "success" is
     * absent, since optInt falls back to 0.
     */
    public int matchSuccess = -1;
    public int surrender = -1;

    /**
     * Starts empty and parse appends to it, so parsing twice into one object leaves both sets of
     * strikes. The setter and the Parcel constructor replace the list instead.
     */
    public ArrayList<PKStrikeInfoData> strikeInfoList = new ArrayList<PKStrikeInfoData>();

    public String backUrl;

    /**
     * Holds one of the PKTYPE_ values; RendaBexPositionData copies the raw JSON pkType into it.
     */
    public int pkType;

    /**
     * Not parceled, so it is null in a copy rebuilt from a Parcel. Within the shown code it is set
     * only when the JSON carries "giftinfo".
     */
    public PKPunishGift punishGift;   //pk惩罚礼物
    public int punishGiftMax = 0;
    public int punishCurscore = 0;


    public static final int GAME_ISLOADING = 1;
    public static final int GAME_ISPK_PK = 2;
    public static final int GAME_END = 1;
    public static final int GAME_ISMATCHING = 3;
    public static final int GAME_ISPK_PUNISH = 4;
    public String punishfaceurl_start;
    public String punishfaceurl_end;
    public String punishfaceurl_win;

    /**
     * randomType, playType and playAgainTime start as true, 1 and 0 and are not parceled, so a
     * Parcel round trip resets them to these values.
     */
    public boolean randomType = true;
    public int playType = 1;
    public long playAgainTime;

    public String getBackUrl() {
        return backUrl;
    }

    public int getmPlayType() {
        return playType;
    }

    public void setmPlayType(int mPlayType) {
        this.playType = mPlayType;
    }

    public long getmPlayAgainTime() {
        return playAgainTime;
    }

    public void setmPlayAgainTime(long mPlayAgainTime) {
        this.playAgainTime = mPlayAgainTime;
    }

    public int getmPunishGiftMax() {
        return punishGiftMax;
    }

    public void setmPunishGiftMax(int mPunishGiftMax) {
        this.punishGiftMax = mPunishGiftMax;
    }

    public int getmPunishCurscore() {
        return punishCurscore;
    }

    public void setmPunishCurscore(int mPunishCurscore) {
        this.punishCurscore = mPunishCurscore;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public boolean isRandomType() {
        return randomType;
    }

    public void setRandomType(boolean randomType) {
        this.randomType = randomType;
    }

    public String getPunishfaceurl_end() {
        return punishfaceurl_end;
    }

    public void setPunishfaceurl_end(String punishfaceurl_end) {
        this.punishfaceurl_end = punishfaceurl_end;
    }

    public String getPunishfaceurl_start() {
        return punishfaceurl_start;
    }

    public void setPunishfaceurl_start(String punishfaceurl_start) {
        this.punishfaceurl_start = punishfaceurl_start;
    }

    public String getPunishfaceurl_win() {
        return punishfaceurl_win;
    }

    public void setPunishfaceurl_win(String punishfaceurl_win) {
        this.punishfaceurl_win = punishfaceurl_win;
    }

    public int getmSurrender() {
        return surrender;
    }

    public void setmSurrender(int mSurrender) {
        this.surrender = mSurrender;
    }

    public int getIsMatchSuccess() {
        return matchSuccess;
    }

    public void setIsMatchSuccess(int isMatchSuccess) {
        this.matchSuccess = isMatchSuccess;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getPkTime() {
        return pkTime;
    }

    public void setPkTime(long pkTime) {
        this.pkTime = pkTime;
    }

    public long getPunishTime() {
        return punishTime;
    }

    public void setPunishTime(long punishTime) {
        this.punishTime = punishTime;
    }

    public long getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
    }

    public String getPkTitle() {
        return pkTitle;
    }

    public void setPkTitle(String pkTitle) {
        this.pkTitle = pkTitle;
    }

    public String getPunishTitle() {
        return punishTitle;
    }

    public void setPunishTitle(String punishTitle) {
        this.punishTitle = punishTitle;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this object's strikes.
     */
    public ArrayList<PKStrikeInfoData> getStrikeInfoList() {
        return strikeInfoList;
    }

    public PKPunishGift getmPunishGift() {
        return punishGift;
    }

    public void setmPunishGift(PKPunishGift mPunishGift) {
        this.punishGift = mPunishGift;
    }

    public void setStrikeInfoList(ArrayList<PKStrikeInfoData> strikeInfoList) {
        this.strikeInfoList = strikeInfoList;
    }

    /**
     * Null input is ignored. Missing keys still overwrite fields: optString gives "" and optLong
     * and optInt give 0. Totals, pk and punish times, pkType and the gift fields are left
     * untouched.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }

        this.setPunishTitle(json.optString("punish"));
        this.setPkTitle(json.optString("pktitle"));
        this.setGameId(json.optString("gameid"));
        this.setLoadingTime(json.optLong("loadingtime"));
        this.setIsMatchSuccess(json.optInt("success"));

        // An absent or empty strike array ends parsing here; since it is the last step, nothing
        // else is skipped.
        JSONArray strikes =  json.optJSONArray("strike");
        if(strikes==null || strikes.length()<=0){
            return;
        }
        // Each element becomes one PKStrikeInfoData, appended in array order, e.g.
        // {"duration":10,"ratio":"2","starttime":5} gives duration 10, ratio "2" and start time 5.
        for(int i=0;i<strikes.length();i++){
            PKStrikeInfoData pkStrikeInfoData = new PKStrikeInfoData();
            pkStrikeInfoData.setDuration(strikes.optJSONObject(i).optInt("duration"));
            pkStrikeInfoData.setRatio(strikes.optJSONObject(i).optString("ratio"));
            pkStrikeInfoData.setStartTime(strikes.optJSONObject(i).optInt("starttime"));
            strikeInfoList.add(pkStrikeInfoData);
        }
    }

    @Override
    public String toString(){
        // Builds e.g. "gameid = g1;pkTime = 300;" followed by each strike's own toString and a
        // semicolon; other fields are left out.
        String paramsStr = "gameid = "+gameId+";pkTime = "+pkTime+";";
        for(int i=0;i<strikeInfoList.size();i++){
            paramsStr += strikeInfoList.get(i).toString()+";";
        }
        return paramsStr;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parceled data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ParcelUtils overload is picked by each field's static type. Changing a field's type
        // therefore changes what is written here, and the matching read call in the Parcel
        // constructor must change with it.
        ParcelUtils.writeToParcel(dest,gameId);
        ParcelUtils.writeToParcel(dest,totalTime );
        ParcelUtils.writeToParcel(dest,pkTime );
        ParcelUtils.writeToParcel(dest,punishTime );
        ParcelUtils.writeToParcel(dest,loadingTime );
        ParcelUtils.writeToParcel(dest,pkTitle );
        ParcelUtils.writeToParcel(dest,punishTitle );
        ParcelUtils.writeToParcel(dest,matchSuccess );
        ParcelUtils.writeToParcel(dest,getStrikeInfoList() );
        ParcelUtils.writeToParcel(dest,surrender );
        ParcelUtils.writeToParcel(dest,backUrl);
        ParcelUtils.writeToParcel(dest,pkType );
        ParcelUtils.writeToParcel(dest,punishGiftMax);
        ParcelUtils.writeToParcel(dest,punishCurscore );
        ParcelUtils.writeToParcel(dest, punishfaceurl_start);
        ParcelUtils.writeToParcel(dest, punishfaceurl_end);
        ParcelUtils.writeToParcel(dest, punishfaceurl_win);
    }

    /**
     * Leaves every field at its initializer; RendaBexPositionData creates one this way for its own
     * field.
     */
    public RendaBexInfoData() {
    }

    /**
     * Reads back in exactly the write order above, so one value read out of place shifts every
     * later field.
     */
    public RendaBexInfoData(Parcel in) {
        this.setGameId(ParcelUtils.readFromParcel(in));
        this.setTotalTime(ParcelUtils.readLongFromParcel(in));
        this.setPkTime(ParcelUtils.readLongFromParcel(in));
        this.setPunishTime(ParcelUtils.readLongFromParcel(in));
        this.setLoadingTime(ParcelUtils.readLongFromParcel(in));
        this.setPkTitle(ParcelUtils.readFromParcel(in));
        this.setPunishTitle(ParcelUtils.readFromParcel(in));
        this.setIsMatchSuccess(ParcelUtils.readIntFromParcel(in));
        // Replaces the default empty list with the one read from the Parcel.
        this.setStrikeInfoList(ParcelUtils.readListFromParcel(in, PKStrikeInfoData.class));
        this.setmSurrender(ParcelUtils.readIntFromParcel(in));
        this.setBackUrl(ParcelUtils.readFromParcel(in));
        this.setPkType(ParcelUtils.readIntFromParcel(in));
        this.setmPunishGiftMax(ParcelUtils.readIntFromParcel(in));
        this.setmPunishCurscore(ParcelUtils.readIntFromParcel(in));
        this.setPunishfaceurl_start(ParcelUtils.readFromParcel(in));
        this.setPunishfaceurl_end(ParcelUtils.readFromParcel(in));
        this.setPunishfaceurl_win(ParcelUtils.readFromParcel(in));
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls.
     */
    public static final Creator<RendaBexInfoData> CREATOR = new Creator<RendaBexInfoData>() {
        @Override
        public final RendaBexInfoData createFromParcel(Parcel source) {
            return new RendaBexInfoData(source);
        }

        @Override
        public final RendaBexInfoData[] newArray(int size) {
            return new RendaBexInfoData[size];
        }
    };
}
