/*
 * Parcelable score row for the simplified PK, made of score, rank and uid. It can be built empty
 * or rebuilt from a Parcel.
 */
package com.app.game.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.game.pk.nonscreen.creators.PKNonscreenScoreInfoDataCreator;

/** 简版PK */

public class PKNonscreenScoreInfoData implements Parcelable {
    public int score;
    public int rank;
    public String uid;

    /**
     * Reads score, rank and uid in exactly the order writeToParcel writes them; reordering either
     * side shifts every field that follows.
     */
    public PKNonscreenScoreInfoData(Parcel in) {
        score = in.readInt();
        rank = in.readInt();
        uid = in.readString();
    }

    public static final Creator<PKNonscreenScoreInfoData> CREATOR = new PKNonscreenScoreInfoDataCreator();

    public PKNonscreenScoreInfoData() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeInt(rank);
        dest.writeString(uid);
    }


}
