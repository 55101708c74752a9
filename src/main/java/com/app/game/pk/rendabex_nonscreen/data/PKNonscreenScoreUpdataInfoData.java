/*
 * Groups the score entries of one battle so they can travel through an Android Parcel, with each
 * entry parcelled by PKNonscreenScoreInfoData itself.
 */
package com.app.game.pk.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

public class PKNonscreenScoreUpdataInfoData implements Parcelable {

    public String battleId;

    public ArrayList<PKNonscreenScoreInfoData> scores = new ArrayList<PKNonscreenScoreInfoData>();

    public PKNonscreenScoreUpdataInfoData() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The battle id is written through ParcelUtils but read back with in.readString, so this
        // write has to stay compatible with Parcel.readString or every later field shifts.
        ParcelUtils.writeToParcel(out, battleId);
        ParcelUtils.writeToParcel(out, scores);
    }

    /**
     * Reads the battle id first and then the score list, mirroring the write order.
     */
    public PKNonscreenScoreUpdataInfoData(Parcel in) {
        this.battleId = in.readString();
        this.scores = ParcelUtils.readListFromParcel(in, PKNonscreenScoreInfoData.class);
    }

    public static final Creator<PKNonscreenScoreUpdataInfoData> CREATOR = new Creator<PKNonscreenScoreUpdataInfoData>() {
        public PKNonscreenScoreUpdataInfoData createFromParcel(Parcel in) {
            return new PKNonscreenScoreUpdataInfoData(in);
        }

        public PKNonscreenScoreUpdataInfoData[] newArray(int size) {
            return new PKNonscreenScoreUpdataInfoData[size];
        }
    };
}
