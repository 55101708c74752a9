/*
 * Holds one user's score and streak, keyed by uid, and moves them through an Android Parcel. The
 * no-argument constructor leaves score and streak at zero and uid null, to be filled in directly.
 */
package com.app.game.pk.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PKNonscreenScoreInfoData implements Parcelable {
    public int score;
    public int streak;
    public String uid;

    public PKNonscreenScoreInfoData() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order is score, streak, uid, and the Parcel constructor reads that same order, so adding
     * a field means changing both sides together.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.score);
        out.writeInt(this.streak);
        out.writeString(this.uid);
    }

    public PKNonscreenScoreInfoData(Parcel in) {
        this.score = in.readInt();
        this.streak = in.readInt();
        this.uid = in.readString();
    }

    public static final Creator<PKNonscreenScoreInfoData> CREATOR = new Creator<PKNonscreenScoreInfoData>() {
        public PKNonscreenScoreInfoData createFromParcel(Parcel in) {
            return new PKNonscreenScoreInfoData(in);
        }

        public PKNonscreenScoreInfoData[] newArray(int size) {
            return new PKNonscreenScoreInfoData[size];
        }
    };
}
