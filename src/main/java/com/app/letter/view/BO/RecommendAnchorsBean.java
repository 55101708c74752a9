/*
 * Holds one recommended anchor's profile fields as read from a JSON object and carries them
 * through a Parcel. fromJson copies each key into its matching field through the setters, and the
 * getters expose a subset of the fields. writeToParcel and the Parcel constructor handle the same
 * sixteen fields in the same order, which must stay matched because Parcel reads are positional.
 */
package com.app.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 推荐主播
 */
public class RecommendAnchorsBean implements Parcelable {

    public String face;
    public String big_face;
    public String cm_openid;
    public String countryCode;
    /**
     * Kept as text; fromJson reads it with optString, so a JSON boolean true would be stored as
     * the string true.
     */
    public String is_verified;
    /**
     * Read with optLong, so a missing key gives 0.
     */
    public long last_update_time;
    public String model;
    public String short_id;
    public String uname;
    public String usign;
    public String nickname;
    public String uid;
    public String project;
    public String ship;
    /**
     * Read with optInt, so a missing key gives 0.
     */
    public int anchor_level;
    public String liveStatus;

    public String getFace() {
        return face;
    }

    public String getBigFace() {
        return big_face;
    }

    public int getAnchorLevel() {
        return anchor_level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUname() {
        return uname;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The setters use camelCase names but write the snake_case fields; for example, setBigFace
     * writes big_face.
     */
    public void setBigFace(String big_face) {
        this.big_face = big_face;
    }

    public void setCmOpenid(String cm_openid) {
        this.cm_openid = cm_openid;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setIsVerified(String is_verified) {
        this.is_verified = is_verified;
    }

    public void setLastUpdateTime(long last_update_time) {
        this.last_update_time = last_update_time;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setShortId(String short_id) {
        this.short_id = short_id;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUsign(String usign) {
        this.usign = usign;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setShip(String ship) {
        this.ship = ship;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchor_level = anchorLevel;
    }

    /**
     * Never returns null. A null object gives a bean with every string null and every number 0,
     * while an object missing some keys gives empty strings for those string fields and 0 for the
     * numbers. Example: an object holding only uid and anchor_level 3 yields that uid,
     * anchor_level 3, an empty face and last_update_time 0.
     */
    public static RecommendAnchorsBean fromJson(JSONObject json) {
        RecommendAnchorsBean bean = new RecommendAnchorsBean();
        if (json != null) {
            bean.setFace(json.optString("face"));
            bean.setBigFace(json.optString("big_face"));
            bean.setCmOpenid(json.optString("cm_openid"));
            bean.setCountryCode(json.optString("countryCode"));
            bean.setIsVerified(json.optString("is_verified"));
            bean.setLastUpdateTime(json.optLong("last_update_time"));
            bean.setModel(json.optString("model"));
            bean.setShortId(json.optString("short_id"));
            bean.setUname(json.optString("uname"));
            bean.setUsign(json.optString("usign"));

            bean.setNickname(json.optString("nickname"));
            bean.setUid(json.optString("uid"));
            bean.setProject(json.optString("project"));
            bean.setShip(json.optString("ship"));
            bean.setAnchorLevel(json.optInt("anchor_level"));
            bean.setLiveStatus(json.optString("liveStatus"));
        }

        return bean;
    }

    @Override
    public String toString() {
        // Lists every field except anchor_level.
        return "RecommendAnchorsBean{" +
                "face='" + face + '\'' +
                ", big_face='" + big_face + '\'' +
                ", cm_openid='" + cm_openid + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", is_verified='" + is_verified + '\'' +
                ", last_update_time=" + last_update_time +
                ", model='" + model + '\'' +
                ", short_id='" + short_id + '\'' +
                ", uname='" + uname + '\'' +
                ", usign='" + usign + '\'' +
                ", nickname='" + nickname + '\'' +
                ", uid='" + uid + '\'' +
                ", project='" + project + '\'' +
                ", ship='" + ship + '\'' +
                ", liveStatus='" + liveStatus + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: fourteen strings, with
        // last_update_time after the fifth string and anchor_level just before the last.
        dest.writeString(this.face);
        dest.writeString(this.big_face);
        dest.writeString(this.cm_openid);
        dest.writeString(this.countryCode);
        dest.writeString(this.is_verified);
        dest.writeLong(this.last_update_time);
        dest.writeString(this.model);
        dest.writeString(this.short_id);
        dest.writeString(this.uname);
        dest.writeString(this.usign);
        dest.writeString(this.nickname);
        dest.writeString(this.uid);
        dest.writeString(this.project);
        dest.writeString(this.ship);
        dest.writeInt(this.anchor_level);
        dest.writeString(this.liveStatus);
    }

    public RecommendAnchorsBean() {
    }

    public RecommendAnchorsBean(Parcel in) {
        this.face = in.readString();
        this.big_face = in.readString();
        this.cm_openid = in.readString();
        this.countryCode = in.readString();
        this.is_verified = in.readString();
        this.last_update_time = in.readLong();
        this.model = in.readString();
        this.short_id = in.readString();
        this.uname = in.readString();
        this.usign = in.readString();
        this.nickname = in.readString();
        this.uid = in.readString();
        this.project = in.readString();
        this.ship = in.readString();
        this.anchor_level = in.readInt();
        this.liveStatus = in.readString();
    }

    /**
     * RecommendAnchorsData uses this to rebuild its anchor list from a Parcel with
     * createTypedArrayList.
     */
    public static final Creator<RecommendAnchorsBean> CREATOR = new Creator<RecommendAnchorsBean>() {
        @Override
        public RecommendAnchorsBean createFromParcel(Parcel source) {
            return new RecommendAnchorsBean(source);
        }

        @Override
        public RecommendAnchorsBean[] newArray(int size) {
            return new RecommendAnchorsBean[size];
        }
    };
}
