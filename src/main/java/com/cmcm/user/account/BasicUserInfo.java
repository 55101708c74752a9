/*
 * Holds a user's basic identity fields and a level stored in encoded form, and copies them through
 * an Android Parcel in a fixed field order.
 */
package com.cmcm.user.account;

import android.os.Parcel;
import android.os.Parcelable;

import app.kit.bridge.account.BasicUserInfoCreator;

import java.util.zip.CRC32;

public class BasicUserInfo implements Parcelable {
    public String uid = "";
    public String nickName = "";
    public String extraInfo = "";
    public String countryCode = "";
    public String face = "";
    public long mUserLevel = 0;

    public long encodedLevel;

    /**
     * Returns 0 for a null uid; otherwise it returns the CRC32 of the uid's default-charset bytes,
     * a value from 0 to 2^32-1.
     */
    public static long crc32(String uid) {
        if (uid == null) return 0;
        CRC32 crc = new CRC32();
        crc.update(uid.getBytes());
        return crc.getValue();
    }

    // The level is stored XOR-ed with the CRC32 of the uid; values outside 1..150 fall back to 1.
    public long getUserLevel() {
        // Example: if the uid's CRC is C and encodedLevel is C ^ 20, the level decodes to 20. A
        // decoded 0 or 151 returns 1.
        long userlevel = encodedLevel ^ crc32(uid);
        long level = userlevel;
        if (userlevel > 150 || userlevel < 1) {
            level = 1;
        }
        return Math.max(level, 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly, because Parcel
        // values are read back by position, not by name.
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeString(extraInfo);
        dest.writeString(countryCode);
        dest.writeString(face);
        dest.writeLong(mUserLevel);
        dest.writeLong(encodedLevel);
    }

    public static final Creator<BasicUserInfo> CREATOR = new BasicUserInfoCreator();

    public BasicUserInfo(Parcel in) {
        uid = in.readString();
        nickName = in.readString();
        extraInfo = in.readString();
        countryCode = in.readString();
        face = in.readString();
        mUserLevel = in.readLong();
        encodedLevel = in.readLong();
    }

    public BasicUserInfo() {
    }
}
