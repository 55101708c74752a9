/*
 * Holds one admin's profile fields as the list adapter reads them; the level is a long and sex is
 * a numeric code stored as a string.
 */
package com.app.user.admin.bean;

public class AdminInfo {

    public String mUid;
    public String mName;
    public String mFaceUrl;
    public long mLevel;
    public String mSex;
    public int verifiedType;

    public int getVerifiedType() {
        return verifiedType;
    }

    public String getUid() {
        return mUid;
    }



    public String getName() {
        return mName;
    }



    public String getFaceUrl() {
        return mFaceUrl;
    }



    public long getLevel() {
        return mLevel;
    }



    public String getSex() {
        return mSex;
    }


}
