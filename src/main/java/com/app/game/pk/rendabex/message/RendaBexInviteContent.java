/*
 * Models a live invite message that arrives as a JSON string. The String constructor reads
 * thirteen fields from one flat JSON object, and plain getters and setters expose them. The no-arg
 * constructor leaves every field at its declared default. Nothing here writes the object back to
 * JSON, so the String constructor is the only way raw data gets into these fields.
 */
package com.app.game.pk.rendabex.message;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("calvatra:livepkinvitemsg")
public class RendaBexInviteContent  extends AbsBaseMsgContent {
    private String vid;
    private String uid;
    private String nickname;
    private String headurl;
    private int level;
    private int sex;
    private int diamonds;
    private int watchnum;
    private int is_verified;
    private String worn_badge;
    private int anchor_level;
    /**
     * toUid and source start at "" and 0. A no-arg instance, or a payload that fails to parse,
     * keeps these values while every other String field stays null.
     */
    private String toUid = "";
    private int source = 0;

    public RendaBexInviteContent() {
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getSource() {
        return source;
    }

    public String getToUid() {
        return toUid;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public int getWatchnum() {
        return watchnum;
    }

    public String getWorn_badge() {
        return worn_badge;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWatchnum(int watchnum) {
        this.watchnum = watchnum;
    }

    public void setWorn_badge(String worn_badge) {
        this.worn_badge = worn_badge;
    }

    @Override
    public String toString() {
        // Debug text only; toUid is not part of it.
        return "RendaBexInviteContent{" +
                "vid='" + vid + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headurl='" + headurl + '\'' +
                ", level=" + level +
                ", sex=" + sex +
                ", diamonds=" + diamonds +
                ", watchnum=" + watchnum +
                ", is_verified=" + is_verified +
                ", worn_badge='" + worn_badge + '\'' +
                ", anchor_level=" + anchor_level +
                "', source=" + source +
                '}';
    }

    /**
     * Parses data as one JSON object, and every key is optional: a missing string key comes back
     * from optString as "", and a missing int key from optInt as 0. So {"uid":"7","level":3} gives
     * uid "7", level 3, nickname "" and diamonds 0. optInt also turns a numeric string such as
     * "level":"3" into 3.
     */
    public RendaBexInviteContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            vid = jsonObject.optString("vid");
            uid = jsonObject.optString("uid");
            nickname = jsonObject.optString("nickname");
            headurl = jsonObject.optString("headurl");
            level = jsonObject.optInt("level");
            sex = jsonObject.optInt("sex");
            diamonds = jsonObject.optInt("diamonds");
            watchnum = jsonObject.optInt("watchnum");
            is_verified = jsonObject.optInt("is_verified");
            worn_badge = jsonObject.optString("worn_badge");
            anchor_level = jsonObject.optInt("anchor_level");
            toUid = jsonObject.optString("toUid");
            source  = jsonObject.optInt("source");
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so a malformed payload stops before
            // any field is set. The exception is dropped and the declared defaults remain.
            e.getMessage();
        }
    }
}
