package com.cmcm.game.pkgame.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex.data.PKStrikeInfoData;

/**
 * Parcelable creator of PKStrikeInfoData: reads it back with its Parcel constructor.
 */
public class PKStrikeInfoDataCreator implements Parcelable.Creator<PKStrikeInfoData> {

    @Override
    public PKStrikeInfoData createFromParcel(Parcel in) {
        return new PKStrikeInfoData(in);
    }

    @Override
    public PKStrikeInfoData[] newArray(int size) {
        return new PKStrikeInfoData[size];
    }
}
