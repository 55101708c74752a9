package com.cmcm.game.pkgame.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.game.pkgame.creator.TopUserInfoCreator;

/**
 * Entry in the past top-three list, holding a logo and a uid.
 */
public class TopUserInfo implements Parcelable {

    public static final Creator<TopUserInfo> CREATOR = new TopUserInfoCreator();

    public String logo;
    public String uid;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * uid is written before logo, the reverse of the field order. The Parcel constructor must read
     * uid first.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.uid);
        out.writeString(this.logo);
    }

    public TopUserInfo() {

    }

    public TopUserInfo(Parcel in) {
        uid = in.readString();
        logo = in.readString();
    }

}
