/*
 * Pairs a GroupDetailBo with a member list and with rank, status, join time and an enabled flag,
 * and carries them through a Parcel. The no-arg constructor keeps the field defaults: a fresh
 * group, an empty list and enabled set to true.
 */
package com.app.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MyFamInfo implements Parcelable {

    public GroupDetailBo group = new GroupDetailBo();
    public List<UserInfo> members = new ArrayList<>();
    public boolean enabled = true;
    public int rank = 0;
    public int status = 0;
    public long joinTime = 0;
    /**
     * Not written to or read from the Parcel, so it is null on any object rebuilt by the Parcel
     * constructor.
     */
    public Object extra;

    public MyFamInfo(Parcel src) {
        // Reads in the same order writeToParcel writes; group and members come back null if null
        // was written.
        this.rank = src.readInt();
        this.status = src.readInt();
        this.group = src.readParcelable(GroupDetailBo.class.getClassLoader());
        this.members = src.createTypedArrayList(UserInfo.CREATOR);
        this.joinTime = src.readLong();
        this.enabled = src.readByte() != 0;

    }

    public MyFamInfo() {

    }

    public static final Creator<MyFamInfo> CREATOR = new Creator<MyFamInfo>() {
        @Override
        public MyFamInfo createFromParcel(Parcel in) {
            return new MyFamInfo(in);
        }

        @Override
        public MyFamInfo[] newArray(int size) {
            return new MyFamInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rank);
        dest.writeInt(this.status);
        dest.writeParcelable(group, flags);
        dest.writeTypedList(members);
        dest.writeLong(joinTime);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
