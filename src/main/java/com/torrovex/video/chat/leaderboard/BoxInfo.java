/*
 * Holds one treasure box, taken from a chat message's box content, built empty, or rebuilt from a
 * Parcel. writeToParcel and the Parcel constructor must keep the same five-field order.
 */
package com.torrovex.video.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.TreasureboxMsgContent;

public class BoxInfo implements Parcelable {
    public String packetId;
    public int totalCoin;
    public int leftTime;
    /**
     * The message constructor sets this true; requestGrab in the grab dialog uses it to pick which
     * open-box request to send.
     */
    public boolean fromMessage = false;
    public String title = "";

    public BoxInfo() {

    }

    @Override
    public String toString() {
        return "BoxInfo{" +
                "id='" + packetId + '\'' +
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
        dest.writeString(packetId);
        dest.writeInt(totalCoin);
        dest.writeInt(leftTime);
        dest.writeByte(fromMessage ? (byte) 1 : (byte) 0);
        dest.writeString(title);
    }

    public static final Creator<BoxInfo> CREATOR = new Creator<BoxInfo>() {
        public BoxInfo createFromParcel(Parcel in) {
            return new BoxInfo(in);
        }

        public BoxInfo[] newArray(int size) {
            return new BoxInfo[size];
        }
    };

    /**
     * totalCoin and leftTime stay 0 here; only the id and title come from the message.
     */
    public BoxInfo(TreasureboxMsgContent box) {
        packetId = box.packetId;
        fromMessage = true;
        title = box.treasureTitle;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, coins, time, flag byte,
     * title.
     */
    public BoxInfo(Parcel dest) {
        packetId = dest.readString();
        totalCoin = dest.readInt();
        leftTime= dest.readInt();
        fromMessage = dest.readByte() != 0;
        title = dest.readString();
    }
}
