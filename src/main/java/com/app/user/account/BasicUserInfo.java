/*
 * Carries a user's basic profile strings and creation time, and derives a level from the stored
 * qilei value combined with a checksum of the uid. The string fields start empty rather than null,
 * and the object travels as a Parcelable whose constructor reads fields in the same order
 * writeToParcel writes them.
 */
package com.app.user.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.zip.CRC32;

public class BasicUserInfo implements Parcelable {
    public String uid = "";
    public String nickname = "";
    public String face = "";
    public String signature = "";
    public String location = "";
    public long createTime = 0L;
    public long qilei;

    /**
     * Returns the CRC32 of the uid's bytes in the platform default charset, a value from 0 to
     * 2^32-1; null gives 0, so a null uid leaves qilei unchanged under the XOR.
     */
    public static long hashUid(String value) {
        if (value == null) {
            return 0L;
        }
        CRC32 h = new CRC32();
        h.update(value.getBytes());
        return h.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Yields a slot in 1..200 from qilei XOR the uid checksum, and anything outside that range
     * becomes 1. Example: qilei 0 with checksum 37 gives 37, while qilei 37 with checksum 37 gives
     * 0, which becomes 1.
     */
    public long getUserLevel() {
        long bucket = qilei ^ hashUid(uid);
        if (bucket > 200L || bucket < 1L) bucket = 1L;
        return Math.max(bucket, 1);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string field written here is read back as null, not as the empty default.
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(face);
        dest.writeString(signature);
        dest.writeString(location);
        dest.writeLong(createTime);
        dest.writeLong(qilei);
    }

    public static final Parcelable.Creator<BasicUserInfo> CREATOR = new Parcelable.Creator<BasicUserInfo>() {
        public BasicUserInfo createFromParcel(Parcel source) {
            return new BasicUserInfo(source);
        }

        public BasicUserInfo[] newArray(int size) {
            return new BasicUserInfo[size];
        }
    };

    public BasicUserInfo() {
    }

    public BasicUserInfo(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        face = in.readString();
        signature = in.readString();
        location = in.readString();
        createTime = in.readLong();
        qilei = in.readLong();
    }
}
