/*
 * Plain data holder for one admin row, read by the list adapter. The level is a long, and sex is
 * kept as text that the adapter parses into a number.
 */
package com.cmcm.user.admin.bean;

public class AdminInfo {
    public long mLevel;
    public String faceUrl;
    public String mUid;
    public String mName;
    public String mSex;
    public int verifiedType;

    public int getVerifiedType() {
        return verifiedType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
    }

    public String getSex() {
        return mSex;
    }

    public String getUid() {
        return mUid;
    }
}
