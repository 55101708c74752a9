package com.live.game.turnplate.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.turnplate.data.BitWheelInfo;

/**
 * Parcelable creator of BitWheelInfo: reads it back with its Parcel constructor.
 */
public class BitWheelInfoCreator implements Parcelable.Creator<BitWheelInfo> {

    @Override
    public BitWheelInfo createFromParcel(Parcel in) {
        return new BitWheelInfo(in);
    }

    @Override
    public BitWheelInfo[] newArray(int size) {
        return new BitWheelInfo[size];
    }
}
