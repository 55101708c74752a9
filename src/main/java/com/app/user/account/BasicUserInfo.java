package com.app.user.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.zip.CRC32;

public class BasicUserInfo implements Parcelable {
    public String userKey = "";
    public String nickname = "";
    public String avatarUrl = "";
    public String signature = "";
    public String location = "";
    public long createTime = 0L;
    public long seed;

    /**
     * Hashes the string's bytes in the platform default charset, so non-ASCII keys depend on that
     * charset. Null gives 0.
     */
    public static long crc32Of(String value) {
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
     * Yields a slot in 1..200 from seed XOR the userKey checksum, and anything outside that range
     * becomes 1. Example: seed 0 with checksum 37 gives 37, while seed 37 with checksum 37 gives
     * 0, which becomes 1.
     */
    public long computeSlot() {
        long bucket = seed ^ crc32Of(userKey);
        if (bucket > 200L || bucket < 1L) bucket = 1L;
        return Math.max(bucket, 1);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor.
        dest.writeString(userKey);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(signature);
        dest.writeString(location);
        dest.writeLong(createTime);
        dest.writeLong(seed);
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
        userKey = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        signature = in.readString();
        location = in.readString();
        createTime = in.readLong();
        seed = in.readLong();
    }
}
