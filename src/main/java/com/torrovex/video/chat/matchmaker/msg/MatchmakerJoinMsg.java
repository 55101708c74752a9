/*
 * Holds a matchmaker join notice carried as IM message content. The constructor parses a JSON
 * string into fields that are read through getters and setters. Keys map as jointype, vid, uid,
 * uname, is_verify, logo, blevel, level and gender; joinType is an int and the rest are strings.
 * Unlike the invite message, it has no buid field and adds gender.
 */
package com.torrovex.video.chat.matchmaker.msg;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("calvatra:matchmakerjoinmsg")
@SuppressLint("ParcelCreator")
public class MatchmakerJoinMsg extends AbsBaseMsgContent {
    private int joinType;
    private String vid;
    private String uid;
    private String uName;
    private String isVerify;
    private String logo;
    private String bLevel;
    private String level;
    private String gender;

    public MatchmakerJoinMsg(String msg_str) {
        parse(msg_str);
    }

    /**
     * Any exception, including one from invalid or null input, is swallowed, leaving joinType 0
     * and every string null, so the constructor never throws for bad input.
     */
    private void parse(String msg_str) {
        try {
            JSONObject jobj = new JSONObject(msg_str);
            // An absent jointype gives 0 and absent string keys give null; optString returns
            // numeric values as their text, so gender 1 becomes "1".
            this.joinType = jobj.optInt("jointype", 0);
            this.vid = jobj.optString("vid", null);
            this.uid = jobj.optString("uid", null);
            this.uName = jobj.optString("uname", null);
            this.isVerify = jobj.optString("is_verify", null);
            this.logo = jobj.optString("logo", null);
            this.bLevel = jobj.optString("blevel", null);
            this.level = jobj.optString("level", null);
            this.gender = jobj.optString("gender", null);
        } catch (Exception e) {
        }
    }

    public String getGender() {
        return gender;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public int getJoinType() {
        return joinType;
    }

    public String getLevel() {
        return level;
    }

    public String getLogo() {
        return logo;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public String getbLevel() {
        return bLevel;
    }

    public String getuName() {
        return uName;
    }

    /**
     * Setters change only the in-memory values; nothing here re-serializes them.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setbLevel(String bLevel) {
        this.bLevel = bLevel;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    @Override
    public String toString() {
        // Labels use the field names (uName, bLevel) rather than the JSON key spellings.
        return "MatchmakerInviteMsg{" +
                "joinType=" + joinType +
                ", vid='" + vid + '\'' +
                ", uid='" + uid + '\'' +
                ", uName='" + uName + '\'' +
                ", isVerify='" + isVerify + '\'' +
                ", logo='" + logo + '\'' +
                ", bLevel='" + bLevel + '\'' +
                ", level='" + level + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }
}
