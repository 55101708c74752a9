/*
 * Turns a PK score JSON message into a ranked list of user entries plus a RendaBexInfoData holding
 * the round's id, times, strike windows and punishment gift, and carries both as a Parcelable.
 * parseResult chooses between two layouts by pkType. The no-screen type reads users straight from
 * "score", and any other type reads them from the "tqavinfo" string and overlays matching "score"
 * entries. The method returns null rather than a partial object whenever no users come out or JSON
 * reading fails.
 */
package com.app.game.rendabex.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.common.util.StringUtil;
import com.app.game.pkgame.data.RendaBexUserData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pk排名类
 */
public class RendaBexPositionData implements Parcelable {
    /**
     * Filled in JSON array order; parseResult never returns an instance whose list is empty.
     */
    public List<RendaBexUserData> rendaBexUserDataList = new ArrayList<>();
    /**
     * Created up front so parseResult can call its setters directly; the Parcel constructor
     * replaces it.
     */
    public RendaBexInfoData rendaBexInfoData = new RendaBexInfoData();
    /**
     * pkTotalTime and rendaBexInfoData.totalTime both come from the same "pktime" value.
     */
    public long pkTotalTime; //pk时间
    public long punishTotalTime; //惩罚时间
    /**
     * Raw pkType from the JSON, 0 when absent; also copied into rendaBexInfoData.pkType.
     */
    public int isPkType = 0;

    public RendaBexPositionData() {

    }

    /**
     * Returns null when json is null, when it has neither a "tqavinfo" key nor a nonzero pkType,
     * when "tqavinfo" is empty and pkType is 0, when no user entries result, or when a
     * JSONException is thrown. E.g. {"pkType":2,"score":[]} passes the first checks but yields no
     * users, so it returns null.
     */
    public static RendaBexPositionData parseResult(JSONObject json) {

        try {

            if (json == null || (!json.has("tqavinfo") && json.optInt("pkType", 0) == 0)) {
                return null;
            }

            RendaBexPositionData rendaBexPositionData = new RendaBexPositionData();

            // optString gives "" for a missing key, so the check below treats a missing and an
            // empty "tqavinfo" alike and rejects them only when pkType is also 0.
            String tqavinfoStr = json.optString("tqavinfo");
            int pkType = json.optInt("pkType", 0);

            //tqavinfo字段为空

            if (StringUtil.isEmpty(tqavinfoStr) && pkType == 0) {
                return null;
            }
            rendaBexPositionData.isPkType = pkType;

            // The no-screen type ignores "tqavinfo" even when present and takes users from
            // "score", skipping entries that are not objects. The keys differ from the other
            // branch: "winstreak" and "face" here, "winstreakcount" and "headurl" there.
            if (pkType == RendaBexInfoData.PKTYPE_NOSCREEN) {  //设置排名
                JSONArray topArr = json.optJSONArray("score");
                if (topArr != null) {
                    for (int i = 0; i < topArr.length(); i++) {

                        JSONObject obj = topArr.optJSONObject(i);

                        if (null != obj) {

                            RendaBexUserData user = new RendaBexUserData();
                            user.setUid(obj.optString("uid"));
                            user.setMark(obj.optInt("score"));
                            user.setVid(obj.optString("vid"));
                            user.setWinStreakCount(obj.optInt("winstreak"));
                            user.setNickname(obj.optString("nickname"));
                            user.setHeadurl(obj.optString("face"));
                            rendaBexPositionData.rendaBexUserDataList.add(user);
                        }
                    }
                }

            } else if (!TextUtils.isEmpty(tqavinfoStr)) {
                //设置pk主播信息
                JSONObject tqavinfoObj = new JSONObject(json.optString("tqavinfo"));
                // The "tqavinfo" string was parsed as JSON just before this line, and malformed
                // text throws JSONException there, making the whole result null. Here "score" only
                // overlays fields onto users listed in userinfo and adds none.
                JSONArray scoreArr = json.optJSONArray("score");
                rendaBexPositionData.rendaBexInfoData.setPkTitle(tqavinfoObj.optString("pktitle"));
                rendaBexPositionData.rendaBexInfoData.setPunishTitle(tqavinfoObj.optString("punish"));

                JSONArray userinfoArr = tqavinfoObj.optJSONArray("userinfo");
                if (userinfoArr != null && userinfoArr.length() > 0) {

                    for (int i = 0; i < userinfoArr.length(); i++) {

                        JSONObject obj = userinfoArr.optJSONObject(i);

                        // Base fields come from the userinfo entry; optInt and optString give 0
                        // and "" for missing keys.
                        RendaBexUserData user = new RendaBexUserData();
                        user.setInterviewX(obj.optInt("interviewx"));
                        user.setInterviewY(obj.optInt("interviewy"));
                        user.setInterviewWidth(obj.optInt("interviewwidth"));
                        user.setInterviewHeight(obj.optInt("interviewheight"));
                        user.setStreamWidth(obj.optInt("streamwidth"));
                        user.setStreamHeight(obj.optInt("streamheight"));
                        user.setUid(obj.optString("uid"));
                        user.setHeadurl(obj.optString("headurl"));
                        user.setNickname(obj.optString("name"));
                        user.setMark(obj.optInt("score"));
                        user.setVid(obj.optString("vid"));

                        //获取topthree多个vid
                        for (int j = 0; scoreArr != null && j < scoreArr.length(); j++) {
                            // Every "score" entry whose uid matches case-insensitively overrides
                            // score, top-three list, stream id and win streak, and sets vid only
                            // when non-empty. If several entries match, the last wins. E.g.
                            // userinfo {"uid":"A1","score":10,"vid":"v1"} with
                            // {"uid":"a1","score":25,"vid":""} gives mark 25 and keeps vid v1. A
                            // non-object entry makes getJSONObject throw, so the result is null.
                            if (user.getUid().equalsIgnoreCase(scoreArr.getJSONObject(j).optString("uid"))) {
                                user.setMark(scoreArr.getJSONObject(j).optInt("score"));
                                user.parseTopThreeList(scoreArr.getJSONObject(j).optJSONArray("topthree"));
                                user.setStreamId(scoreArr.getJSONObject(j).optString("streamid"));
                                user.setWinStreakCount(scoreArr.getJSONObject(j).optInt("winstreakcount"));
                                String vid = scoreArr.getJSONObject(j).optString("vid");
                                if (!TextUtils.isEmpty(vid)) {
                                    user.setVid(vid);
                                }
                            }
                        }
                        rendaBexPositionData.rendaBexUserDataList.add(user);
                    }
                }
            }
            // Checked before any timing fields are read, so a message without users is dropped
            // entirely.
            if (rendaBexPositionData.rendaBexUserDataList.size() <= 0) {
                return null;
            }
            // Built fresh and set on the info object, so strikes from this message replace its
            // default list.
            ArrayList<PKStrikeInfoData> strikeInfoDataList = new ArrayList<PKStrikeInfoData>();
            JSONArray strikes = json.optJSONArray("strike");
            for (int i = 0; strikes != null && i < strikes.length(); i++) {
                PKStrikeInfoData pkStrikeInfoData = new PKStrikeInfoData();
                pkStrikeInfoData.setDuration(strikes.optJSONObject(i).optInt("duration"));
                pkStrikeInfoData.setRatio(strikes.optJSONObject(i).optString("ratio"));
                pkStrikeInfoData.setStartTime(strikes.optJSONObject(i).optInt("starttime"));
                strikeInfoDataList.add(pkStrikeInfoData);
            }

            rendaBexPositionData.rendaBexInfoData.setStrikeInfoList(strikeInfoDataList);
            // optInt reads these as int and widens them to long. "pktime" feeds both pkTotalTime
            // and the info totalTime, while the info pkTime comes from "ttl" and punishTime from
            // "punish_ttl".
            rendaBexPositionData.pkTotalTime = json.optInt("pktime");
            rendaBexPositionData.punishTotalTime = json.optInt("punishtime");
            rendaBexPositionData.rendaBexInfoData.setTotalTime(json.optInt("pktime"));

            rendaBexPositionData.rendaBexInfoData.setPkTime(json.optInt("ttl"));
            rendaBexPositionData.rendaBexInfoData.setGameId(json.optString("pkid"));
            rendaBexPositionData.rendaBexInfoData.setPunishTime(json.optInt("punish_ttl"));
            rendaBexPositionData.rendaBexInfoData.setBackUrl(json.optString("back_url"));
            rendaBexPositionData.rendaBexInfoData.setPkType(rendaBexPositionData.isPkType);
            // The punishment gift is built only when "giftinfo" exists; otherwise the info keeps a
            // null gift.
            if (json.has("giftinfo")) {

                PKPunishGift giftData = new PKPunishGift();
                JSONObject giftinfoObj = json.optJSONObject("giftinfo");
                giftData.setGiftId(giftinfoObj.optString("giftid"));
                giftData.setGiftName(giftinfoObj.optString("giftname"));
                giftData.setGiftUrl(giftinfoObj.optString("gifturl"));
                giftData.setGiftEffect(giftinfoObj.optInt("gifteffect"));
                giftData.setGiftPrice(giftinfoObj.optInt("giftprice"));
                rendaBexPositionData.rendaBexInfoData.setmPunishGift(giftData);
            }
            // Both default to 0 when the keys are absent.
            rendaBexPositionData.rendaBexInfoData.setmPunishGiftMax(json.optInt("maxscore"));
            rendaBexPositionData.rendaBexInfoData.setmPunishCurscore(json.optInt("curscore"));
            return rendaBexPositionData;
        } catch (JSONException e) {

        }
        // Reached only after a JSONException is caught and ignored, so callers see null for
        // malformed data just as for rejected data.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. The typed list needs RendaBexUserData
        // to be Parcelable with a CREATOR.
        dest.writeTypedList(this.rendaBexUserDataList);
        dest.writeParcelable(this.rendaBexInfoData, flags);
        dest.writeLong(this.pkTotalTime);
        dest.writeLong(this.punishTotalTime);
        dest.writeInt(isPkType);
    }

    public RendaBexPositionData(Parcel in) {
        // Appends into the empty list created by the field initializer, using
        // RendaBexUserData.CREATOR to build each entry.
        in.readTypedList(this.rendaBexUserDataList, RendaBexUserData.CREATOR);
        // Uses RendaBexInfoData's class loader so its CREATOR can be found; the result replaces
        // the default instance.
        this.rendaBexInfoData = in.readParcelable(RendaBexInfoData.class.getClassLoader());
        this.pkTotalTime = in.readLong();
        this.punishTotalTime = in.readLong();
        this.isPkType = in.readInt();
    }

    /**
     * Required by Parcelable; rebuilds each instance through the Parcel constructor.
     */
    public static final Creator<RendaBexPositionData> CREATOR = new Creator<RendaBexPositionData>() {
        @Override
        public final RendaBexPositionData createFromParcel(Parcel source) {
            return new RendaBexPositionData(source);
        }

        @Override
        public final RendaBexPositionData[] newArray(int size) {
            return new RendaBexPositionData[size];
        }
    };
}
