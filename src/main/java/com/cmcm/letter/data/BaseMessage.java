/*
 * A chat message record that Android can pass between components as a Parcelable. writeToParcel
 * and the Parcel constructor must stay in lockstep: they write and read the same sixteen fields in
 * the same order, and CREATOR routes unparceling to that constructor. toString is for logging and
 * leaves out source.
 */
package com.cmcm.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMessage implements Parcelable {

    public int type;
    public int sendStatus;
    public int msgStatus;
    public long msgLocalTime;
    public long msgOnlineTime;

    /**
     * String fields start as empty strings rather than null, so a freshly built message can be
     * concatenated and written without null checks; a parcel round trip can still yield null if
     * null was written.
     */
    public String groupId = "";    // For message in group
    public String friendId = "";
    public String msgText = "";
    public String extra = "";
    public String extra1 = "";
    public String reserved = "";

    public int sendOrReceive; // Whether send or receive
    public int version;
    public int miniVersion;
    public int needDisplayTime;
    public int source;

    public BaseMessage() { }


    @Override
    public String toString() {
        return "BaseMessage{" +
                "groupId='" + groupId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", msgText='" + msgText + '\'' +
                ", extra='" + extra + '\'' +
                ", sendOrReceive=" + sendOrReceive +
                ", type=" + type +
                ", msgStatus=" + msgStatus +
                ", msgLocalTime=" + msgLocalTime +
                ", msgOnlineTime=" + msgOnlineTime +
                ", sendStatus=" + sendStatus +
                ", needDisplayTime=" + needDisplayTime +
                ", version=" + version +
                ", miniVersion=" + miniVersion +
                ", extra1='" + extra1 + '\'' +
                ", reserved='" + reserved + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // None of the written fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means appending a write here and the matching read at the same position
        // in the Parcel constructor; a mismatch shifts every later read onto the wrong bytes.
        dest.writeString(this.friendId);
        dest.writeString(this.msgText);
        dest.writeString(this.extra);
        dest.writeInt(this.sendOrReceive);
        dest.writeInt(this.type);
        dest.writeInt(this.msgStatus);
        dest.writeLong(this.msgLocalTime);
        dest.writeLong(this.msgOnlineTime);
        dest.writeInt(this.sendStatus);
        dest.writeInt(this.needDisplayTime);
        dest.writeInt(this.version);
        dest.writeInt(this.miniVersion);
        dest.writeString(this.extra1);
        dest.writeString(this.reserved);
        dest.writeString(this.groupId);
        dest.writeInt(source);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, with groupId and source last.
     */
    public BaseMessage(Parcel in) {
        this.friendId = in.readString();
        this.msgText = in.readString();
        this.extra = in.readString();
        this.sendOrReceive = in.readInt();
        this.type = in.readInt();
        this.msgStatus = in.readInt();
        this.msgLocalTime = in.readLong();
        this.msgOnlineTime = in.readLong();
        this.sendStatus = in.readInt();
        this.needDisplayTime = in.readInt();
        this.version = in.readInt();
        this.miniVersion = in.readInt();
        this.extra1 = in.readString();
        this.reserved = in.readString();
        this.groupId = in.readString();
        this.source = in.readInt();
    }

    public static final Parcelable.Creator<BaseMessage> CREATOR = new Parcelable.Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel source) {
            return new BaseMessage(source);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };
}
