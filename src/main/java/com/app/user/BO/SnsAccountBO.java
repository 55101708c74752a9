/*
 * Parcelable holder for one linked social-network account, carrying eleven string fields and one
 * int flag. A new object starts with every string set to "" and syncFlag at 0. writeToParcel and
 * the Parcel constructor must handle the fields in the same order. CREATOR is an
 * SnsAccountBOCreator instance, which is the object Android uses to rebuild instances from a
 * parcel.
 */
package com.app.user.BO;

import android.os.Parcel;
import android.os.Parcelable;

import app.user.internal.bo.SnsAccountBOCreator;

public class SnsAccountBO implements Parcelable {
    public String snsName;
    public String userID;
    public String nickName;
    public String avatarUrl;
    public String profileUrl;
    public String snsAccessToken;
    public String bindStatus;
    public String isPublic;
    public String expireTime;
    public String lastSyncTime;
    public int syncFlag;
    public String interests;
    /**
     * Every string field, including userID and interests, starts as "" rather than null. A freshly
     * built object therefore returns non-null values from its getters until a field is reassigned.
     */
    public SnsAccountBO() {
        this.snsName = "";
        this.userID = "";
        this.nickName = "";
        this.avatarUrl = "";
        this.profileUrl = "";
        this.snsAccessToken = "";
        this.bindStatus = "";
        this.isPublic = "";
        this.expireTime = "";
        this.lastSyncTime = "";
        this.interests = "";
    }

    /**
     * Plain getters cover only some fields; userID and syncFlag have no getter and are read
     * through their public fields.
     */
    public String getInterests() {
        return interests;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public String getProfileUrl()
    {
        return profileUrl;
    }

    public String getExpireTime()
    {
        return expireTime;
    }

    public String getBindStatus()
    {
        return bindStatus;
    }

    public String getIsPublic()
    {
        return isPublic;
    }

    public String getSnsAccessToken()
    {
        return snsAccessToken;
    }

    public String getSnsName()
    {
        return snsName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and an int, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the parcel layout: snsName through lastSyncTime in declaration
        // order, then interests, then syncFlag last as an int. The Parcel constructor must read in
        // exactly this sequence.
        parcel.writeString(snsName);
        parcel.writeString(userID);
        parcel.writeString(nickName);
        parcel.writeString(avatarUrl);
        parcel.writeString(profileUrl);
        parcel.writeString(snsAccessToken);
        parcel.writeString(bindStatus);
        parcel.writeString(isPublic);
        parcel.writeString(expireTime);
        parcel.writeString(lastSyncTime);
        parcel.writeString(interests);
        parcel.writeInt(syncFlag);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Swapping two reads would not fail,
     * since the first eleven values are all strings; it would silently put values into the wrong
     * fields. A null written for a field comes back as null here, not "".
     */
    public SnsAccountBO(Parcel parcel){
        snsName = parcel.readString();
        userID = parcel.readString();
        nickName = parcel.readString();
        avatarUrl = parcel.readString();
        profileUrl = parcel.readString();
        snsAccessToken = parcel.readString();
        bindStatus = parcel.readString();
        isPublic = parcel.readString();
        expireTime = parcel.readString();
        lastSyncTime = parcel.readString();
        interests = parcel.readString();
        syncFlag = parcel.readInt();
    }
    /**
     * Parcelable requires a static CREATOR field; here it is an instance of SnsAccountBOCreator.
     */
    public static final Parcelable.Creator<SnsAccountBO> CREATOR = new SnsAccountBOCreator();
}
