/*
 * Plain holder for one ranked user's uid, avatar and country code, filled by
 * WorldRankDetailBean.parseJson; the fields stay null when the source element was not a JSON
 * object.
 */
package com.app.user.World.bean;

public class WorldRankDetailUserBean {
    public String uid;
    public String face;
    public String country_code;

    public String getCountry_code() {
        return country_code;
    }

    public String getFace() {
        return face;
    }

    public String getUid() {
        return uid;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
