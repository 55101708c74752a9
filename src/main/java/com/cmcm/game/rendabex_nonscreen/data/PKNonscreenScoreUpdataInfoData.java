/*
 * Parcelable wrapper for a score update: the PK id plus a list of PKNonscreenScoreInfoData. Both
 * members go through ParcelUtils, and the Parcel constructor reads them back in the same order.
 */
package com.cmcm.game.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.game.pknonscreen.data.creator.PKNonscreenScoreUpdataInfoDataCreator;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

public class PKNonscreenScoreUpdataInfoData implements Parcelable {
    public String pkId;
    public ArrayList<PKNonscreenScoreInfoData> data = new ArrayList<>();

    public PKNonscreenScoreUpdataInfoData() {
    }

    /**
     * pkId is read before the list, which mirrors writeToParcel. The no-arg constructor instead
     * leaves pkId null and data empty.
     */
    public PKNonscreenScoreUpdataInfoData(Parcel in) {
        pkId = in.readString();
        data = ParcelUtils.readListFromParcel(in, PKNonscreenScoreInfoData.class);
    }

    public static final Creator<PKNonscreenScoreUpdataInfoData> CREATOR = new PKNonscreenScoreUpdataInfoDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, pkId);
        ParcelUtils.writeToParcel(dest, data);
    }
}
