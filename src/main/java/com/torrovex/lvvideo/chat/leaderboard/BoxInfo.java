/*
 * Parcelable holder for a treasure box's id, coin value and remaining time. writeToParcel and the
 * Parcel constructor must keep the same field order (id, totalCoin, leftTime), because the Parcel
 * is read back by position; adding a field means changing both.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宝箱信息
 */
public class BoxInfo implements Parcelable {
    public String id; // 宝箱 id
    public int totalCoin; // 宝箱价值，单位为金币
    public int leftTime; // 剩余时间


    @Override
    public String toString() {
        return "BoxInfo{" +
                "id='" + id + '\'' +
                ", totalCoin=" + totalCoin +
                ", leftTime='" + leftTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.totalCoin);
        dest.writeInt(this.leftTime);
    }

    public BoxInfo() {
    }

    public BoxInfo(Parcel in) {
        this.id = in.readString();
        this.totalCoin = in.readInt();
        this.leftTime = in.readInt();
    }

    /**
     * Lets Android rebuild BoxInfo instances, one at a time through the Parcel constructor or as
     * empty arrays.
     */
    public static final Creator<BoxInfo> CREATOR = new Creator<BoxInfo>() {
        @Override
        public BoxInfo createFromParcel(Parcel source) {
            return new BoxInfo(source);
        }

        @Override
        public BoxInfo[] newArray(int size) {
            return new BoxInfo[size];
        }
    };
}
