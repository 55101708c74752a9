/*
 * Parcelable holder for the end-of-PK result, made of a pk id and a list of
 * PKNonscreenUserInfoData. writeToParcel writes the id and then the list. The Parcel constructor
 * reads them back in that same order, which must be kept when fields are added.
 */
package com.app.game.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.game.pk.nonscreen.creators.PKNonscreenEndInfoDataCreator;

import io.linkv.common.ParcelUtils;

import java.util.ArrayList;

public class PKNonscreenEndInfoData implements Parcelable {
    public String pkId;
    public ArrayList<PKNonscreenUserInfoData> data = new ArrayList<>();

    public PKNonscreenEndInfoData(Parcel in) {
        pkId = in.readString();
        data = ParcelUtils.readListFromParcel(in, PKNonscreenUserInfoData.class);
    }

    public static final Creator<PKNonscreenEndInfoData> CREATOR = new PKNonscreenEndInfoDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkId);
        ParcelUtils.writeToParcel(dest, data);
    }

}
