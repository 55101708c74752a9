package com.cmcm.game.pkgame.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex.data.TopUserInfo;

/**
 * Parcelable creator of TopUserInfo: reads it back with its Parcel constructor.
 */
public class TopUserInfoCreator implements Parcelable.Creator<TopUserInfo> {

    @Override
    public TopUserInfo createFromParcel(Parcel in) {
        return new TopUserInfo(in);
    }

    @Override
    public TopUserInfo[] newArray(int size) {
        return new TopUserInfo[size];
    }
}
