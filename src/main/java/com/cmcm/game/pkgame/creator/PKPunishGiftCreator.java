package com.cmcm.game.pkgame.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex.data.PKPunishGift;

/**
 * Parcelable creator of PKPunishGift: reads it back with its Parcel constructor.
 */
public class PKPunishGiftCreator implements Parcelable.Creator<PKPunishGift> {

    @Override
    public PKPunishGift createFromParcel(Parcel in) {
        return new PKPunishGift(in);
    }

    @Override
    public PKPunishGift[] newArray(int size) {
        return new PKPunishGift[size];
    }
}
