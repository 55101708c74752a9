/*
 * Turns the push that starts a simplified PK into an object holding the PK duration, pk id, live
 * id, user profile fields and a list of strike windows. Only the string constructor parses. It
 * reads the scalar fields with opt getters, so absent keys fall back to 0 or an empty string. It
 * then builds PKStrikeInfoData objects from the optional strike array, and finally reads the
 * common data. The other constructor and the getters and setters just hold values.
 */
package com.app.game.rendabex_nonscreen;

import android.util.Log;

import com.app.game.rendabex.data.PKStrikeInfoData;
import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简版PK，push主播开始pk消息，PK游戏开始
 */
@CMMessageTag("calvatra:simplepkstartmsg")
public class PKNonscreenStartMsgContent extends AbsBaseMsgContent {

    /**
     * Taken from pk_time; 0 when the key is absent.
     */
    public int pktime;
    public String pkid;
    /**
     * Filled from the live_id key.
     */
    public String vid;
    public String uid;
    public String nickname;
    public String sex;
    public String face;
    public String backUrl;

    /**
     * Stays empty unless the message carries a non-empty strike array; the setter replaces the
     * list instance.
     */
    public ArrayList<PKStrikeInfoData> strikeInfoList = new ArrayList<PKStrikeInfoData>();

    public PKNonscreenStartMsgContent() {
        super();
    }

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

    public PKNonscreenStartMsgContent(String msg) {
        super();
        try {
            // Only this parse of the raw text can throw JSONException here, because every later
            // read uses an opt getter. On malformed text all fields keep their defaults (null
            // strings, pktime 0, empty list) and the common data is not read.
            JSONObject jobj = new JSONObject(msg);
            this.pktime = jobj.optInt("pk_time");
            this.pkid = jobj.optString("pk_id");
            this.vid = jobj.optString("live_id");
            this.uid = jobj.optString("uid");
            this.nickname = jobj.optString("nickname");
            this.sex = jobj.optString("sex");
            this.face = jobj.optString("face");
            this.backUrl = jobj.optString("back_url");

            // optJSONArray returns null when strike is missing or not an array, so the loop is
            // skipped and the list stays empty.
            JSONArray jsStrikeArray = jobj.optJSONArray("strike");
            if (jsStrikeArray != null && jsStrikeArray.length() > 0) {
                for (int i = 0; i < jsStrikeArray.length(); i++) {
                    PKStrikeInfoData mPKStrikeInfoData = new PKStrikeInfoData();
                    // Example: the element {"duration":10,"ratio":"2","starttime":30} becomes one
                    // entry with duration 10, ratio "2" and start time 30; a missing key gives 0
                    // or an empty string.
                    mPKStrikeInfoData.setDuration(jsStrikeArray.optJSONObject(i).optInt("duration"));
                    mPKStrikeInfoData.setRatio(jsStrikeArray.optJSONObject(i).optString("ratio"));
                    mPKStrikeInfoData.setStartTime(jsStrikeArray.optJSONObject(i).optInt("starttime"));
                    strikeInfoList.add(mPKStrikeInfoData);
                }
            }
            this.readCommonDataFromJson(jobj);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }


}
