/*
 * Holds a PK tip text, its link and a rank, and carries them across a Parcel.
 */
package com.torrovex.video.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

public class PKInfo implements Parcelable {
    public String text;
    public String link;

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int rank;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as text, rank, link; the Parcel constructor reads them back in exactly this order,
     * so both must change together or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(rank);
        dest.writeString(link);
    }

    public static final Parcelable.Creator<PKInfo> CREATOR
            = new Parcelable.Creator<PKInfo>() {
        public PKInfo createFromParcel(Parcel in) {
            return new PKInfo(in);
        }

        public PKInfo[] newArray(int size) {
            return new PKInfo[size];
        }
    };

    public PKInfo(Parcel in) {
        text = in.readString();
        rank = in.readInt();
        link = in.readString();
    }

    public PKInfo() {}
}
