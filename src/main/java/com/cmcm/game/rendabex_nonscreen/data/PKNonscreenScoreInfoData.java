/*
 * Parcelable triple of score, bonusScore and uid for one user in a score update, read and written
 * in that fixed order.
 */
package com.cmcm.game.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.game.pknonscreen.data.creator.PKNonscreenScoreInfoDataCreator;

public class PKNonscreenScoreInfoData implements Parcelable {
    public int score;
    public int bonusScore;
    public String uid;

    public PKNonscreenScoreInfoData() {
    }

    /**
     * The read order must match writeToParcel exactly (two ints, then a string), or every later
     * value shifts.
     */
    public PKNonscreenScoreInfoData(Parcel in) {
        score = in.readInt();
        bonusScore = in.readInt();
        uid = in.readString();
    }

    public static final Creator<PKNonscreenScoreInfoData> CREATOR = new PKNonscreenScoreInfoDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeInt(bonusScore);
        dest.writeString(uid);
    }
}
