/*
 * Carries the fields of one chat message: participants, text, extra data, direction, type, read
 * and send status, local and server timestamps, version numbers and reserved slots. It is
 * parcelable by hand. Every string starts as an empty string, while numbers start at zero. The
 * parcel layout does not follow the field order: groupId and reservedInt come after the other
 * fields, and reading mirrors that layout exactly.
 */
package com.app.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMessage implements Parcelable {

    //私信的房间号 可能为空 置空字符串
    public String groupId = "";

    /**
     * The counterpart's id. For group messages PureMsg puts the sender's sid here and the group id
     * in groupId.
     */
    public String friendId = "";
    public String msgText = "";//文字内容
    public String extra = ""; //附加信息

    /**
     * PureMsg sets 1 or 2 here for direct and system letters, and the caller's value for group
     * messages.
     */
    public int sendOrReceive;
    public int type;
    public int msgStatus; //0:未读，1：已读

    public long msgLocalTime;//本地存储的时间戳
    public long msgOnlineTime;//服务器存储的时间戳

    /**
     * In PureMsg this holds the caller's send-state argument.
     */
    public int sendStatus;
    public int needDisplayTime;//需要显示时间
    public int version;
    public int miniVersion;

    public String extra1 = "";//预留
    public String reserved = ""; //预留

    public int reservedInt; //预留

    @Override
    public String toString() {
        // reservedInt is not part of this text.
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
        return 0;
    }

    /**
     * Writes in exactly the order the Parcel constructor reads. Inserting a field anywhere but the
     * same spot in both shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

        // Placed after the reserved strings instead of first. The read side matches this spot.
        dest.writeString(this.groupId);

        dest.writeInt(this.reservedInt);
    }

    /**
     * Leaves every string as an empty string, which PureMsg relies on when it fills only some
     * fields.
     */
    public BaseMessage() {
    }

    /**
     * A string that was null when written comes back null here, replacing the empty-string
     * default.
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

        this.reservedInt = in.readInt();
    }

    /**
     * Used by Parcel.readParcelable, for example from PureMsg, to rebuild messages.
     */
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
