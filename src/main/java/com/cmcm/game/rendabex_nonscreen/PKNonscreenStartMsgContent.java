/*
 * Describes the start of a PK: the duration, the PK id, the opponent's live id, uid, nickname, sex
 * and avatar, a back URL, and a list of strike windows. The string constructor reads each scalar
 * with an opt* accessor, builds one PKStrikeInfoData per element of "strike", and then reads the
 * base-class common data. The no-arg constructor and the setters let callers populate an instance
 * directly.
 */
package com.cmcm.game.rendabex_nonscreen;

import android.util.Log;

import com.cmcm.game.rendabex.data.PKStrikeInfoData;
import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pk开始的实体类
 */

@CMMessageTag("calvatra:simplepkstartmsg")
public class PKNonscreenStartMsgContent extends CMBaseMsgContent {

    /**
     * Strike windows in the order they appear in "strike". Each holds a duration, a ratio string
     * and a start time, and the list stays empty when the key is absent or the array is empty.
     */
    public ArrayList<PKStrikeInfoData> strikeInfoList = new ArrayList<>();

    //pk对战时间
    public int pktime;

    //pk id
    public String pkid;

    //pk对战主播视频id
    public String vid;

    //对战主播id
    public String uid;

    //对战名字
    public String nickname;

    //对战性别
    public String sex;

    //对战用户头像
    public String face;

    //后台的访问，视频动态url
    public String backUrl;

    public String getBackUrl() {
        return backUrl;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPkid() {
        return pkid;
    }

    public int getPktime() {
        return pktime;
    }

    public String getSex() {
        return sex;
    }

    public ArrayList<PKStrikeInfoData> getStrikeInfoList() {
        return strikeInfoList;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public void setPktime(int pktime) {
        this.pktime = pktime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStrikeInfoList(ArrayList<PKStrikeInfoData> strikeInfoList) {
        this.strikeInfoList = strikeInfoList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public PKNonscreenStartMsgContent(String pkStartData) {
        try {
            // Among the reads shown, only this constructor call throws JSONException. Malformed
            // text therefore leaves every field at its default and skips readCommonDataFromJson.
            JSONObject object = new JSONObject(pkStartData);
            // optInt gives 0 when "pk_time" is absent or not numeric, and the optString calls
            // below give an empty string for missing keys, never null.
            pktime = object.optInt("pk_time");
            pkid = object.optString("pk_id");
            vid = object.optString("live_id");
            uid = object.optString("uid");
            nickname = object.optString("nickname");
            sex = object.optString("sex");
            face = object.optString("face");
            backUrl = object.optString("back_url");
            // optJSONArray returns null rather than throwing, so PK data without a "strike" key
            // still parses fully.
            JSONArray strikeInfoArray = object.optJSONArray("strike");
            if(strikeInfoArray != null && strikeInfoArray.length() > 0) {
                for(int i = 0; i < strikeInfoArray.length(); i++) {
                    PKStrikeInfoData temp = new PKStrikeInfoData();
                    // Each element is looked up again for each of the three fields. The keys
                    // "duration", "ratio" and "starttime" default to 0, an empty string and 0
                    // respectively.
                    temp.setDuration(strikeInfoArray.optJSONObject(i).optInt("duration"));
                    temp.setRatio(strikeInfoArray.optJSONObject(i).optString("ratio"));
                    temp.setStartTime(strikeInfoArray.optJSONObject(i).optInt("starttime"));
                    strikeInfoList.add(temp);
                }
            }
            readCommonDataFromJson(object);
        } catch (JSONException e) {
            Log.e("JSONException",e.getMessage());
        }
    }

    /**
     * Every String field stays null, pktime is 0 and strikeInfoList is empty.
     */
    public PKNonscreenStartMsgContent() { }
}
