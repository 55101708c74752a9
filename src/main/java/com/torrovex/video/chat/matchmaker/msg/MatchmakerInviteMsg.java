/*
 * Holds a matchmaker invite carried as IM message content. The constructor parses a JSON string
 * into plain fields, and the getters and setters expose them afterward. Keys map as type, vid,
 * buid, uid, uname, is_verify, logo, blevel and level. Every field except type is kept as a
 * string.
 */
package com.torrovex.video.chat.matchmaker.msg;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("calvatra:matchmakerinvitemsg")
@SuppressLint("ParcelCreator")
public class MatchmakerInviteMsg extends AbsBaseMsgContent {
    private int type;// 消息类型
    private String isVerify;
    private String logo;
    private String uName;
    private String uid;
    private String bUid;
    private String bLevel;
    private String level;
    private String vid;

    public MatchmakerInviteMsg(String msg_str) {
        parse(msg_str);
    }

    /**
     * Invalid JSON or a null string is swallowed, leaving every field at its default of 0 or null,
     * so the constructor never throws for bad input. Once the object parses, each optX call runs,
     * since none of them throws.
     */
    private void parse(String msg_str) {
        try {
            JSONObject jobj = new JSONObject(msg_str);
            // An absent type gives 0 and absent string keys give null; numeric values such as
            // level 5 come back as the string "5".
            this.type = jobj.optInt("type", 0);
            this.vid = jobj.optString("vid", null);
            this.bUid = jobj.optString("buid", null);
            this.uid = jobj.optString("uid", null);
            this.uName = jobj.optString("uname", null);
            this.isVerify = jobj.optString("is_verify", null);
            this.logo = jobj.optString("logo", null);
            this.bLevel = jobj.optString("blevel", null);
            this.level = jobj.optString("level", null);

        } catch (Exception e) {
        }
    }

    public String getIsVerify() {
        return isVerify;
    }

    public String getLevel() {
        return level;
    }

    public String getLogo() {
        return logo;
    }

    public int getType() {
        return type;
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

    public String getbUid() {
        return bUid;
    }

    public String getuName() {
        return uName;
    }

    /**
     * Setters only replace the parsed values in memory; nothing here writes them back to JSON.
     */
    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setbUid(String bUid) {
        this.bUid = bUid;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    @Override
    public String toString() {
        // Labels use the JSON key spellings (buid, uname, blevel) rather than the field names,
        // matching the incoming payload.
        return "MatchmakerInviteMsg{" +
                "type=" + type +
                ", vid='" + vid + '\'' +
                ", buid='" + bUid + '\'' +
                ", uid='" + uid + '\'' +
                ", uname='" + uName + '\'' +
                ", isVerify='" + isVerify + '\'' +
                ", logo='" + logo + '\'' +
                ", blevel='" + bLevel + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
