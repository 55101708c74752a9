package com.app.live.personal.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * InsDetailsBo's Parcelable creator: rebuilds an entry through its Parcel constructor.
 */
public class InsDetailsBoCreator implements Parcelable.Creator<InsDetailsBo> {
    @Override
    public InsDetailsBo createFromParcel(Parcel source) {
        return new InsDetailsBo(source);
    }

    @Override
    public InsDetailsBo[] newArray(int size) {
        return new InsDetailsBo[size];
    }
}
