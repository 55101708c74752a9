/*
 * Holds everything needed to send a gift to one target: who the target is (uid, name, avatar, host
 * id), where it sits (vid), the gift type, and the gift's id, image URL, count, number, value,
 * time and team flag. Instances move between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must read and write the fields in exactly the same order. The gift type
 * travels as its key string and is rebuilt by setGiftTypeFromKey. The alias getters at the end
 * expose the same few fields under other names.
 */
package com.torrovex.video.chat.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.live.utils.CommonsSDK.GiftType;

import app.live.config.StringUtils;

/**
 * All fields are public and mutable, so the setters are optional. The defaults of giftType COMMON
 * and myTeam false come only from the no-argument constructor, which every other constructor
 * chains to.
 */
public class SendGiftTargetInfo implements Parcelable {
    public String uid;
    public String vid;
    public String headUrl;
    public String name;
    public String extra;
    public String hostId;
    public GiftType giftType;
    public long time;
    public int count;
    public long value;
    public String giftId;
    public String giftUrl;
    public int giftNum;
    public boolean myTeam;

    /**
     * The Parcelable contract requires this static CREATOR. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<SendGiftTargetInfo> CREATOR = new Parcelable.Creator<SendGiftTargetInfo>() {
        @Override
        public SendGiftTargetInfo createFromParcel(Parcel source) {
            return new SendGiftTargetInfo(source);
        }

        @Override
        public SendGiftTargetInfo[] newArray(int size) {
            return new SendGiftTargetInfo[size];
        }
    };

    /**
     * Setting giftType to COMMON here gives writeToParcel a type to call getKey on when no caller
     * sets one.
     */
    public SendGiftTargetInfo() {
        giftType = GiftType.COMMON;
        myTeam = false;
    }

    /**
     * Chains to this() first, so the passed giftType then replaces the COMMON default. time,
     * count, value, giftId, giftUrl and giftNum are left at zero or null.
     */
    public SendGiftTargetInfo(String uid, String vid, String headUrl, String name, String extra, String hostId, GiftType giftType) {
        this();
        this.uid = uid;
        this.vid = vid;
        this.headUrl = headUrl;
        this.name = name;
        this.extra = extra;
        this.hostId = hostId;
        this.giftType = giftType;
    }

    /**
     * The fields are read in this order: six strings, the type key, a long, an int, a long, two
     * strings, an int, and the team int. Moving any read shifts every later field onto the wrong
     * data.
     */
    public SendGiftTargetInfo(Parcel in) {
        this();
        uid = in.readString();
        vid = in.readString();
        headUrl = in.readString();
        name = in.readString();
        extra = in.readString();
        hostId = in.readString();
        // Only RENDABEX and VCALL survive a round trip by key. Any other GiftType comes back as
        // COMMON.
        setGiftTypeFromKey(in.readString());
        time = in.readLong();
        count = in.readInt();
        value = in.readLong();
        giftId = in.readString();
        giftUrl = in.readString();
        giftNum = in.readInt();
        // Only the value 1 gives true. writeToParcel writes 1 or 0.
        myTeam = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(vid);
        dest.writeString(headUrl);
        dest.writeString(name);
        dest.writeString(extra);
        dest.writeString(hostId);
        // The type is written as its key string rather than as an object, so the reading side must
        // use setGiftTypeFromKey.
        dest.writeString(giftType.getKey());
        dest.writeLong(time);
        dest.writeInt(count);
        dest.writeLong(value);
        dest.writeString(giftId);
        dest.writeString(giftUrl);
        dest.writeInt(giftNum);
        dest.writeInt(myTeam ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Builds a fresh instance and copies every field one by one, so String and GiftType references
     * are shared rather than duplicated. Because it does not call super.clone, the class does not
     * need to implement Cloneable.
     */
    @Override
    public SendGiftTargetInfo clone() {
        SendGiftTargetInfo o = new SendGiftTargetInfo();
        o.uid = this.uid;
        o.vid = this.vid;
        o.headUrl = this.headUrl;
        o.name = this.name;
        o.extra = this.extra;
        o.hostId = this.hostId;
        o.giftType = this.giftType;
        o.time = this.time;
        o.count = this.count;
        o.value = this.value;
        o.giftId = this.giftId;
        o.giftUrl = this.giftUrl;
        o.giftNum = this.giftNum;
        o.myTeam = this.myTeam;
        return o;
    }

    public long getTime() {
        return time;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getExtra() {
        return extra;
    }

    public GiftType getGiftType() {
        return giftType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getHostId() {
        return hostId;
    }

    public int getGiftNum() {
        return giftNum;
    }


    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public long getValue() {
        return value;
    }


    public int getCount() {
        return count;
    }

    public String getVid() {
        return vid;
    }

    public boolean isMyTeam() {
        return myTeam;
    }


    public void setTime(long time) {
        this.time = time;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftType(GiftType giftType) {
        this.giftType = giftType;
    }

    /**
     * Matching ignores case. A null key, an empty key or any unmatched key falls to COMMON, so for
     * example a key that differs from VCALL's key only in letter case still yields VCALL.
     */
    public void setGiftTypeFromKey(String key) {
        if (!StringUtils.isEmpty(key) && key.equalsIgnoreCase(GiftType.RENDABEX.getKey())) {
            this.giftType = GiftType.RENDABEX;
        } else if (!StringUtils.isEmpty(key) && key.equalsIgnoreCase(GiftType.VCALL.getKey())) {
            this.giftType = GiftType.VCALL;
        } else {
            this.giftType = GiftType.COMMON;
        }
    }

    /**
     * Only the identity fields, the type and the team flag are printed. time, count, value,
     * giftId, giftUrl and giftNum are left out.
     */
    @Override
    public String toString() {
        return "SendGiftTargetInfo{" +
                "uid='" + uid + '\'' +
                ", vid='" + vid + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", name='" + name + '\'' +
                ", extra='" + extra + '\'' +
                ", hostId='" + hostId + '\'' +
                ", giftType=" + giftType +
                ", isMyTeam=" + myTeam +
                '}';
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setMyTeam(boolean myTeam) {
        this.myTeam = myTeam;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setValue(long value) {
        this.value = value;
    }

    /**
     * The gift panel's and top bars' names for the target: user/target id and name, avatar, host
     * uid, and the target type as the gift type's index (0 when no type is set).
     */
    public String getUserId() { return uid; }
    /**
     * Writes the same uid field that getTargetId and getTargetUid read.
     */
    public void setUserId(String uid) { this.uid = uid; }
    public String getTargetId() { return uid; }
    public String getTargetUid() { return uid; }
    public String getUserName() { return name; }
    public void setUserName(String name) { this.name = name; }
    public String getTargetName() { return name; }
    public String getAvatarUrl() { return headUrl; }
    public String getLogo() { return headUrl; }
    public String getHostUid() { return hostId; }
    /** The room's host is the target when its uid is the host's; any other target is a guest seat. */
    public boolean isHost() { return uid != null && uid.equals(hostId); }
    /**
     * This is true whenever isHost is false, which includes a null uid or a null hostId. For
     * example, uid "a" with hostId null counts as a guest.
     */
    public boolean isGuest() { return !isHost(); }
    public int getTargetType() { return giftType == null ? 0 : giftType.getIndex(); }
}
