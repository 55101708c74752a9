/*
 * Carries the state of one PK round between Android components as a Parcelable. The state covers
 * timings, display texts, strike windows, scores, a surprise window and a punish gift. Values
 * arrive through the setters and through fromJson, which reads the title, punish text, id, loading
 * time, success flag and strike entries from a JSON object. writeToParcel and the Parcel
 * constructor move the same fields in one fixed sequence, so they must change together.
 */
package com.app.game.pk.rendabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parcelable state of one PK game: timings, texts, strike windows, scores and the punish gift.
 * RendaBexPositionData.fromJson fills most of it, and fromJson here fills the rest.
 */
public class RendaBexInfoData implements Parcelable {

    public String gameId;

    public long   startTime;
    public long   pkTime;
    public long   punishTime;
    public long   loadingTime;
    public String pkTitle;
    public String punishText;

    /**
     * Both start at -1, so an unset value differs from the 0 that optInt gives for a missing key.
     * fromJson overwrites success with that 0 when the "success" key is absent.
     */
    public int    success   = -1;
    public int    userStatus = -1;
    public int    gameType;
    public int       pkType;
    /**
     * Starts at 1 rather than the int default of 0.
     */
    public int       pkMode = 1;
    /**
     * Kept as a raw int; isShowZalmeRio turns it into a boolean.
     */
    public int       showZalmeRio;
    public int      gameAgainTime;
    public String   loserText;
    public String   winnerText;
    public String   tipText;
    public int    maxScore = 0;
    public int       curScore = 0;
    public long     elapsedTime;
    public String backUrl;
    /**
     * Starts as true until setEnabled changes it.
     */
    public boolean enabled = true;
    public int surpriseTime;
    public float  surpriseRatio;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getGameId() {
        return gameId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getPkTime() {
        return pkTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getGameType() {
        return gameType;
    }

    public int getPkType() {
        return pkType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getPkTitle() {
        return pkTitle;
    }

    public String getTipText() {
        return tipText;
    }

    public String getWinnerText() {
        return winnerText;
    }

    public String getLoserText() {
        return loserText;
    }

    public int getGameAgainTime() {
        return gameAgainTime;
    }

    /**
     * Only the exact value 1 counts; 0, 2 or any other value gives false.
     */
    public boolean isShowZalmeRio() {
        return showZalmeRio == 1;
    }

    public  RendaBexInfoData(){
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setPkTime(long pkTime) {
        this.pkTime = pkTime;
    }

    public void setPkTitle(String pkTitle) {
        this.pkTitle = pkTitle;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public void setPunishTime(long punishTime) {
        this.punishTime = punishTime;
    }

    public void setPunishText(String punishText) {
        this.punishText = punishText;
    }

    public void setLoserText(String loserText) {
        this.loserText = loserText;
    }

    public void setWinnerText(String winnerText) {
        this.winnerText = winnerText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShowZalmeRio(int showZalmeRio) {
        this.showZalmeRio = showZalmeRio;
    }

    public void setGameAgainTime(int gameAgainTime) {
        this.gameAgainTime = gameAgainTime;
    }

    public ArrayList<PKStrikeInfoData> getStrikeList() {
        return strikeList;
    }

    public void setStrikeList(ArrayList<PKStrikeInfoData> strikeList) {
        this.strikeList = strikeList;
    }

    /**
     * Initialized to an empty list so toString and fromJson can iterate and add without a null
     * check. setStrikeList swaps in the caller's list object.
     */
    public ArrayList<PKStrikeInfoData> strikeList = new ArrayList<PKStrikeInfoData>();

    public long getPunishTime() {
        return punishTime;
    }

    public String getPunishText() {
        return punishText;
    }

    public float getSurpriseRatio() {
        return surpriseRatio;
    }

    public void setSurpriseRatio(float surpriseRatio) {
        this.surpriseRatio = surpriseRatio;
    }

    public int getSurpriseTime() {
        return surpriseTime;
    }

    public void setSurpriseTime(int surpriseTime) {
        this.surpriseTime = surpriseTime;
    }

    public void setBackUrl(String backUrl){
            this.backUrl = backUrl;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getPkMode() {
        return pkMode;
    }

    public void setPkMode(int pkMode) {
        this.pkMode = pkMode;
    }

    public void setCurScore(int currentScore) {
        this.curScore = currentScore;
    }

    public int getCurScore() {
        return curScore;
    }

    /**
     * Stays null unless setPunishGift is called; RendaBexPositionData.fromJson calls it only when
     * the "giftinfo" key is present.
     */
    public PKPunishGift punishGift;

    public PKPunishGift getPunishGift() {
        return punishGift;
    }

    public void setPunishGift(PKPunishGift punishGift) {
        this.punishGift = punishGift;
    }

    @Override
    public String toString() {
        // Builds a debug string from the id, pkTime, punishTime, gameAgainTime and showZalmeRio,
        // then each strike's own toString followed by a semicolon.
        StringBuilder s = new StringBuilder();
        s.append("gameid = " + gameId + ";");
        s.append("pkTime = " + pkTime + ", " + "punishTime = " + punishTime + ", "
                         + "gameAgainTime = " + gameAgainTime + ", " + "showZalmeRio = " + showZalmeRio);
        for (int i = 0;i<strikeList.size();i++){
            s.append(strikeList.get(i).toString()+";");
        }
        return s.toString();
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the Parcel constructor reads back with matching
     * types. Reordering or retyping an entry on one side shifts every later read on the other.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, gameId);
        ParcelUtils.writeToParcel(dest, startTime);
        ParcelUtils.writeToParcel(dest, pkTime);
        ParcelUtils.writeToParcel(dest, punishTime);
        ParcelUtils.writeToParcel(dest, loadingTime);
        ParcelUtils.writeToParcel(dest, pkTitle);
        ParcelUtils.writeToParcel(dest, punishText);
        ParcelUtils.writeToParcel(dest, success);
        // The strike list sits between success and userStatus in the sequence, and the constructor
        // reads it back as PKStrikeInfoData items at the same point.
        ParcelUtils.writeToParcel(dest, getStrikeList());
        ParcelUtils.writeToParcel(dest, userStatus);
        ParcelUtils.writeToParcel(dest,backUrl);
        ParcelUtils.writeToParcel(dest,pkType);
        ParcelUtils.writeToParcel(dest,maxScore);
        ParcelUtils.writeToParcel(dest,curScore);
        ParcelUtils.writeToParcel(dest,winnerText);
        ParcelUtils.writeToParcel(dest,loserText);
        ParcelUtils.writeToParcel(dest,tipText);
        ParcelUtils.writeToParcel(dest,gameAgainTime);
        ParcelUtils.writeToParcel(dest,showZalmeRio);
        ParcelUtils.writeToParcel(dest,surpriseTime);
        ParcelUtils.writeToParcel(dest,surpriseRatio);
    }

    /**
     * Android finds this static field to rebuild instances; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<RendaBexInfoData> CREATOR = new Creator<RendaBexInfoData>() {

        public RendaBexInfoData createFromParcel(Parcel source) {
            return new RendaBexInfoData(source);
        }

        public RendaBexInfoData[] newArray(int size) {
            return new RendaBexInfoData[size];
        }
    };

    /**
     * Reads values through the setters in exactly the order writeToParcel wrote them. Fields not
     * read here keep their declared initial values, such as pkMode at 1 and enabled at true.
     */
    public RendaBexInfoData(Parcel parcel) {
        setGameId(ParcelUtils.readFromParcel(parcel));
        setStartTime(ParcelUtils.readLongFromParcel(parcel));
        setPkTime(ParcelUtils.readLongFromParcel(parcel));
        setPunishTime(ParcelUtils.readLongFromParcel(parcel));
        setLoadingTime(ParcelUtils.readLongFromParcel(parcel));
        setPkTitle(ParcelUtils.readFromParcel(parcel));
        setPunishText(ParcelUtils.readFromParcel(parcel));
        setSuccess(ParcelUtils.readIntFromParcel(parcel));
        setStrikeList(ParcelUtils.readListFromParcel(parcel, PKStrikeInfoData.class));
        setUserStatus(ParcelUtils.readIntFromParcel(parcel));
        setBackUrl(ParcelUtils.readFromParcel(parcel));
        setPkType(ParcelUtils.readIntFromParcel(parcel));
        setMaxScore(ParcelUtils.readIntFromParcel(parcel));
        setCurScore(ParcelUtils.readIntFromParcel(parcel));
        setWinnerText(ParcelUtils.readFromParcel(parcel));
        setLoserText(ParcelUtils.readFromParcel(parcel));
        setTipText(ParcelUtils.readFromParcel(parcel));
        setGameAgainTime(ParcelUtils.readIntFromParcel(parcel));
        setShowZalmeRio(ParcelUtils.readIntFromParcel(parcel));
        setSurpriseTime(ParcelUtils.readIntFromParcel(parcel));
                setSurpriseRatio(ParcelUtils.readFloatFromParcel(parcel));
    }

    /**
     * Does nothing for null input. Absent keys become "" for strings and 0 for numbers through the
     * opt getters, so these five fields are overwritten even when their keys are missing.
     */
    public void fromJson(JSONObject jsonObject){
        if(jsonObject == null) return;
        this.setPunishText(jsonObject.optString("punish"));
        this.setPkTitle(jsonObject.optString("pktitle"));
        this.setGameId(jsonObject.optString("gameid"));
        this.setLoadingTime(jsonObject.optLong("loadingtime"));
        this.setSuccess(jsonObject.optInt("success"));
        // Strikes are appended to the current strikeList instead of replacing it, so entries
        // already there stay first. An absent, non-array or empty "strike" value leaves the list
        // as it was.
        JSONArray strikeJson = jsonObject.optJSONArray("strike");
        if(strikeJson != null && strikeJson.length() > 0){
            for(int i = 0;i<strikeJson.length();i++){
                PKStrikeInfoData strike = new PKStrikeInfoData();
                // Each entry reads duration and starttime as ints and ratio as a string. For
                // example, {"duration":10,"ratio":1.5,"starttime":30} gives duration 10, ratio
                // "1.5" and start time 30.
                strike.setDuration(strikeJson.optJSONObject(i).optInt("duration"));
                strike.setRatio(strikeJson.optJSONObject(i).optString("ratio"));
                strike.setStartTime(strikeJson.optJSONObject(i).optInt("starttime"));
                this.strikeList.add(strike);
            }
        }
    }

}
