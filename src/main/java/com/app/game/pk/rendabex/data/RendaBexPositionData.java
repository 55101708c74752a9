/*
 * Parses a PK message JSON into the participating users plus one shared RendaBexInfoData, and
 * passes the result between Android components as a Parcelable. fromJson takes users from one of
 * two sources. For pkType 2 it reads the flat "score" array. For other pkType values it reads the
 * user entries inside the "tqavinfo" JSON string and merges them with "score" by uid. Once users
 * exist, it fills gameInfo with strikes, timings, gift, surprise window and scores. Any path that
 * yields no users returns null instead of a partial object.
 */
package com.app.game.pk.rendabex.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.live.config.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed PK message: the participating users plus one shared RendaBexInfoData holding timings,
 * strikes, gift and scores.
 */
public class RendaBexPositionData implements Parcelable {

    /**
     * Starts empty; fromJson returns null if it is still empty after parsing.
     */
    public List<RendaBexUserData>  userList         = new ArrayList<>();
    /**
     * Created eagerly so fromJson can call its setters directly. The Parcel constructor replaces
     * it with the unparceled instance.
     */
    public RendaBexInfoData gameInfo         = new RendaBexInfoData();
    public long                       pkTotalTime     = 0;
    public long                       punishTotalTime = 0;
    public  int                       pkType          = 0;
    public  int                       punishStickersT;
    /**
     * Raw array taken from "voice_mute"; it is null when that key is absent or not an array.
     */
    public  JSONArray                       voiceMute = null;

    public RendaBexPositionData() {
    }

    /**
     * Returns null in five cases: null input, a message with neither a non-empty "tqavinfo" nor a
     * non-zero pkType, malformed tqavinfo text, no parsed user, and any JSONException raised
     * inside, through the catch.
     */
    public static RendaBexPositionData fromJson(JSONObject obj) {
        try {
            if (obj == null) {
                return null;
            }
            // First gate: with no tqavinfo key and pkType 0 or missing, there is nothing to parse.
            // The next check also rejects a present but empty string, e.g.
            // {"tqavinfo":"","pkType":0}.
            if (!obj.has("tqavinfo") && obj.optInt("pkType",0)==0){
                return null;
            }
            RendaBexPositionData rendaBexData = new RendaBexPositionData();
            String tqavInfoStr = obj.optString("tqavinfo");
            int pkType = obj.optInt("pkType",0);

            if(StringUtils.isEmpty(tqavInfoStr) && pkType ==0) {
                return null;
            }

            rendaBexData.pkType = pkType;
            rendaBexData.punishStickersT = obj.optInt("punish_stickers_t");
            // pkType 2 takes users straight from "score" and skips entries that are not objects.
            // This path reads the win streak from "winstreak" and the avatar from "face", keys
            // that differ from the tqavinfo path.
            if (pkType == 2) {
                JSONArray pkScore = obj.optJSONArray("score");
                JSONObject jsonObject;
                for (int i = 0; pkScore != null && i < pkScore.length(); i++) {
                    jsonObject = pkScore.optJSONObject(i);
                    if (jsonObject != null) {
                        RendaBexUserData item = new RendaBexUserData();
                        item.setUid(jsonObject.optString("uid"));
                        item.setMark(jsonObject.optInt("score"));
                        item.setLiveId(jsonObject.optString("vid"));
                        item.setWinStreakCount(jsonObject.optInt("winstreak"));
                        item.setNickname(jsonObject.optString("nickname"));
                        item.setHeadUrl(jsonObject.optString("face"));
                        rendaBexData.userList.add(item);
                    }
                }
            } else if(!TextUtils.isEmpty(tqavInfoStr)){
                // tqavinfo holds JSON as a string, so it is parsed a second time; malformed text
                // throws and fromJson returns null. A pkType other than 2 with an empty tqavinfo
                // skips both branches and ends at the empty-list check.
                JSONObject tqavInfo = new JSONObject(obj.optString("tqavinfo"));
                JSONArray pkScore = obj.optJSONArray("score");
                rendaBexData.gameInfo.setPkTitle(tqavInfo.optString("pktitle"));
                rendaBexData.gameInfo.setPunishText(tqavInfo.optString("punish"));
                JSONArray userArr = tqavInfo.optJSONArray("userinfo");
                if (userArr != null && userArr.length() > 0) {
                    for (int i = 0; i < userArr.length(); i++) {
                        JSONObject jsonObj = userArr.optJSONObject(i);
                        RendaBexUserData item = new RendaBexUserData();
                        item.setInterviewX(jsonObj.optInt("interviewx"));
                        item.setInterviewY(jsonObj.optInt("interviewy"));
                        item.setInterviewWidth(jsonObj.optInt("interviewwidth"));
                        item.setInterviewHeight(jsonObj.optInt("interviewheight"));
                        item.setStreamWidth(jsonObj.optInt("streamwidth"));
                        item.setStreamHeight(jsonObj.optInt("streamheight"));
                        item.setUid(jsonObj.optString("uid"));
                        item.setHeadUrl(jsonObj.optString("headurl"));
                        item.setNickname(jsonObj.optString("name"));
                        item.setMark(jsonObj.optInt("score"));
                        item.setLiveId(jsonObj.optString("vid"));
                        // Merges score data by uid, ignoring case. Each matching entry overwrites
                        // the mark, top three, stream id and win streak, so with duplicate uids
                        // the last match wins. The live id changes only when the entry's vid is
                        // non-empty. getJSONObject throws if an entry is not an object, which
                        // turns the whole result into null.
                        for (int j = 0; pkScore != null && j < pkScore.length(); j++) {
                            if (item.getUid().equalsIgnoreCase(pkScore.getJSONObject(j).optString("uid"))) {

                                item.setMark(pkScore.getJSONObject(j).optInt("score"));
                                item.parseTopThreeLogoScore(pkScore.getJSONObject(j).optJSONArray("topthree"));
                                item.setStreamId(pkScore.getJSONObject(j).optString("streamid"));
                                item.setWinStreakCount(pkScore.getJSONObject(j).optInt("winstreakcount"));
                                String liveid = pkScore.getJSONObject(j).optString("vid");
                                if(!TextUtils.isEmpty(liveid)){
                                    item.setLiveId(liveid);
                                }
                            }
                        }

                        rendaBexData.userList.add(item);

                    }
                }
            }

            if (rendaBexData.userList.size() <= 0) {
                return null;
            }

            rendaBexData.setVoiceMute(obj.optJSONArray("voice_mute"));

            // Strikes are rebuilt into a new list that replaces gameInfo's list outright, so an
            // absent "strike" key still leaves an empty list.
            JSONArray strikeArr = obj.optJSONArray("strike");
            ArrayList<PKStrikeInfoData> strikeList = new ArrayList<PKStrikeInfoData>();
            if(strikeArr != null) {
                for (int i = 0; i < strikeArr.length(); i++) {
                    PKStrikeInfoData onePKStrikeInfo = new PKStrikeInfoData();
                    onePKStrikeInfo.setDuration(strikeArr.optJSONObject(i).optInt("duration"));
                    onePKStrikeInfo.setRatio(strikeArr.optJSONObject(i).optString("ratio"));
                    onePKStrikeInfo.setStartTime(strikeArr.optJSONObject(i).optInt("starttime"));
                    strikeList.add(onePKStrikeInfo);
                }
            }
            rendaBexData.gameInfo.setStrikeList(strikeList);

            // pktime feeds both pkTotalTime and gameInfo.startTime, while ttl becomes
            // gameInfo.pkTime. For example, {"pktime":300,"ttl":120} gives pkTotalTime 300,
            // startTime 300 and pkTime 120; a missing key gives 0.
            rendaBexData.pkTotalTime = obj.optInt("pktime");
            rendaBexData.punishTotalTime = obj.optInt("punishtime");
            rendaBexData.gameInfo.setStartTime(obj.optInt("pktime"));
            rendaBexData.gameInfo.setPkTime(obj.optInt("ttl"));
            rendaBexData.gameInfo.setGameId(obj.optString("pkid"));
            rendaBexData.gameInfo.setPunishTime(obj.optInt("punish_ttl"));//惩罚时间
            rendaBexData.gameInfo.setGameAgainTime(obj.optInt("game_again_time"));
            rendaBexData.gameInfo.setShowZalmeRio(obj.optInt("show_super_screen"));
            rendaBexData.gameInfo.setBackUrl(obj.optString("back_url"));
            // Copies the same pkType stored on the outer object, so both levels agree.
            rendaBexData.gameInfo.setPkType(pkType);
            // A present "giftinfo" key always sets a non-null gift. When its value is not an
            // object, the gift keeps its default field values.
            if(obj.has("giftinfo")){//惩罚礼物
                PKPunishGift pkPunishGift = new PKPunishGift();
                JSONObject giftJsonObj = obj.optJSONObject("giftinfo");
                if(giftJsonObj != null){
                    pkPunishGift.setGiftId(giftJsonObj.optString("giftid"));
                    pkPunishGift.setGiftName(giftJsonObj.optString("giftname"));
                    pkPunishGift.setGiftUrl(giftJsonObj.optString("gifturl"));
                    pkPunishGift.setGiftEffect(giftJsonObj.optInt("gifteffect"));
                    pkPunishGift.setGiftPrice(giftJsonObj.optInt("giftprice"));
                }

                rendaBexData.gameInfo.setPunishGift(pkPunishGift);
            }

            if(obj.has("surprise_end")){//惊奇时刻
                JSONObject surpriseJsonObj = obj.optJSONObject("surprise_end");
                if(surpriseJsonObj != null){
                    rendaBexData.gameInfo.setSurpriseTime(surpriseJsonObj.optInt("time"));
                    // optDouble gives NaN for a missing or non-numeric ratio, and the float cast
                    // keeps it NaN.
                    rendaBexData.gameInfo.setSurpriseRatio((float)surpriseJsonObj.optDouble("ratio"));
                }
            }

            // Both scores are 0 when their keys are missing.
            rendaBexData.gameInfo.setMaxScore(obj.optInt("maxscore"));
            rendaBexData.gameInfo.setCurScore(obj.optInt("curscore"));

            return rendaBexData;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getVoiceMute() {
        return voiceMute ;
    }

    public void setVoiceMute(JSONArray muteList) {
        this.voiceMute = muteList;
    }

    @Override
    public String toString() {
        return "RendaBexPositionData{" + "rendaBexUserDataList=" + userList + ", rendaBexInfoData=" + gameInfo
                       + ", pkTotalTime=" + pkTotalTime + ", punishTotalTime=" + punishTotalTime + ", isPkType=" + pkType
                       + ", punish_stickers_t=" + punishStickersT + ", isMuteOther=" + voiceMute
                       + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: typed user list, gameInfo, the two
        // long totals, then the two ints.
        dest.writeTypedList(userList);
        dest.writeParcelable(gameInfo, flags);
        dest.writeLong(pkTotalTime);
        dest.writeLong(punishTotalTime);
        dest.writeInt(pkType);
        dest.writeInt(punishStickersT);
    }

    /**
     * Android finds this static field to rebuild instances; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<RendaBexPositionData> CREATOR = new Parcelable.Creator<RendaBexPositionData>() {

        public RendaBexPositionData createFromParcel(Parcel src) {
            return new RendaBexPositionData(src);
        }

        public RendaBexPositionData[] newArray(int size) {
            return new RendaBexPositionData[size];
        }
    };

    public RendaBexPositionData(Parcel in) {
        in.readTypedList(userList,RendaBexUserData.CREATOR);
        // Uses RendaBexInfoData's class loader so the nested Parcelable can be instantiated when
        // read.
        gameInfo = (RendaBexInfoData)in.readParcelable(RendaBexInfoData.class.getClassLoader());
        pkTotalTime = in.readLong();
        punishTotalTime = in.readLong();
        pkType = in.readInt();
        punishStickersT = in.readInt();
    }
}
