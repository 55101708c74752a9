/*
 * Parcelable holder for a rank string, a rank type and a link. writeToParcel and the Parcel
 * constructor use the same order (string, int, string) and must stay in step, or fields are read
 * back shifted.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

public class PKInfo implements Parcelable {
    public String rank;
    public int rankType;
    public String link;

    public PKInfo(){
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<PKInfo> CREATOR = new Creator<PKInfo>() {
        @Override
        public PKInfo createFromParcel(Parcel source) {
            return new PKInfo(source);
        }

        @Override
        public PKInfo[] newArray(int size) {
            return new PKInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rank);
        dest.writeInt(this.rankType);
        dest.writeString(this.link);
    }

    public PKInfo(Parcel in) {
        this.rank = in.readString();
        this.rankType = in.readInt();
        this.link = in.readString();
    }
}
