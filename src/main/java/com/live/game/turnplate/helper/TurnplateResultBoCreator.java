package com.live.game.turnplate.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.turnplate.data.FentetraResultBo;

/**
 * Parcelable creator of FentetraResultBo: reads it back with its Parcel constructor.
 */
public class TurnplateResultBoCreator implements Parcelable.Creator<FentetraResultBo> {

    @Override
    public FentetraResultBo createFromParcel(Parcel in) {
        return new FentetraResultBo(in);
    }

    @Override
    public FentetraResultBo[] newArray(int size) {
        return new FentetraResultBo[size];
    }
}
