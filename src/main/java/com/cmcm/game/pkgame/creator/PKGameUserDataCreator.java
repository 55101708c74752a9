package com.cmcm.game.pkgame.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.pkgame.data.RendaBexUserData;

/**
 * Parcelable creator of RendaBexUserData: reads it back with its Parcel constructor.
 */
public class PKGameUserDataCreator implements Parcelable.Creator<RendaBexUserData> {

    @Override
    public RendaBexUserData createFromParcel(Parcel in) {
        return new RendaBexUserData(in);
    }

    @Override
    public RendaBexUserData[] newArray(int size) {
        return new RendaBexUserData[size];
    }
}
