package com.live.game.turnplate.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.turnplate.data.FentetraBo;

/**
 * Parcelable creator of FentetraBo: reads it back with its Parcel constructor.
 */
public class TurnplateBoCreator implements Parcelable.Creator<FentetraBo> {

    @Override
    public FentetraBo createFromParcel(Parcel in) {
        return new FentetraBo(in);
    }

    @Override
    public FentetraBo[] newArray(int size) {
        return new FentetraBo[size];
    }
}
