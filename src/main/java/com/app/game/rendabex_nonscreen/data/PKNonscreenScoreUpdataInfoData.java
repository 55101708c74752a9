/*
 * Parcelable score update for the simplified PK. It carries a pk id and a list of
 * PKNonscreenScoreInfoData rows. It crosses a Parcel through the matching writeToParcel and Parcel
 * constructor.
 */
package com.app.game.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.game.pk.nonscreen.creators.PKNonscreenScoreUpdataInfoDataCreator;

import io.linkv.common.ParcelUtils;

import java.util.ArrayList;

/** 简版PK */

public class PKNonscreenScoreUpdataInfoData implements Parcelable {
    public String pkId;
    /**
     * Starts as an empty list; the Parcel constructor replaces it with the list read back.
     */
    public ArrayList<PKNonscreenScoreInfoData> data = new ArrayList<>();

    public PKNonscreenScoreUpdataInfoData() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, pkId);
        ParcelUtils.writeToParcel(dest, data);
    }

    /**
     * Must consume the parcel in the order writeToParcel produced it: the pk id first, then the
     * score list.
     */
    public PKNonscreenScoreUpdataInfoData(Parcel in) {
        pkId = in.readString();
        data = ParcelUtils.readListFromParcel(in, PKNonscreenScoreInfoData.class);
    }

    public static final Creator<PKNonscreenScoreUpdataInfoData> CREATOR = new PKNonscreenScoreUpdataInfoDataCreator();

}
