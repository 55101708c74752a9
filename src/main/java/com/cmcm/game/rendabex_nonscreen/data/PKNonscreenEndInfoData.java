/*
 * Parcelable holder for a PK's end data: the PK id and a list of PKNonscreenUserInfoData. The list
 * goes through ParcelUtils and the id through a plain string write.
 */
package com.cmcm.game.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.game.pknonscreen.data.creator.PKNonscreenEndInfoDataCreator;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

public class PKNonscreenEndInfoData implements Parcelable {
    public String pkId;
    public ArrayList<PKNonscreenUserInfoData> data = new ArrayList<>();

    /**
     * Reads pkId first and then the list, which is the same order writeToParcel uses. Both sides
     * must change together.
     */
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
