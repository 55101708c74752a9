/*
 * Holds a start time, a duration and a ratio string, and parcels them with plain Parcel int and
 * string calls. writeToParcel writes startTime, duration and ratio, and the Parcel constructor
 * reads them back in that same order.
 */
package com.app.game.rendabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.game.pkgame.creator.PKStrikeInfoDataCreator;

public class PKStrikeInfoData implements Parcelable {

    public static final Creator<PKStrikeInfoData> CREATOR = new PKStrikeInfoDataCreator();

    public int startTime;
    public int duration;
    public String ratio;

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getRatio() {
        return ratio;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // The key is written as "starttime" in lower case. For example, startTime 10, duration 30
        // and ratio "2" give PKStrikeInfoData{starttime=10, duration=30, ratio='2'}.
        return "PKStrikeInfoData{"
                + "starttime=" + startTime
                + ", duration=" + duration
                + ", ratio='" + ratio + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(startTime);
        out.writeInt(duration);
        out.writeString(ratio);
    }

    public PKStrikeInfoData() {

    }

    public PKStrikeInfoData(Parcel in) {
        // If the two int reads were swapped, startTime and duration would be exchanged with no
        // error, because both are ints.
        startTime = in.readInt();
        duration = in.readInt();
        ratio = in.readString();
    }
}
