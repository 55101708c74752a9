/*
 * A parcelable record holding a title, a flag, an account id, a count, a timestamp and a list of
 * friends. Equality and hashing depend only on the account id, so two records for the same account
 * match in sets and maps even if their other fields differ.
 */
package com.app.user.personal.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.user.account.AnchorFriend;

import java.util.List;

public class InsDetailsBo implements Parcelable {
    public String title;
    public boolean flag;
    public String accountId;
    public int count;
    public long timestamp;
    public List<AnchorFriend> friends;

    public InsDetailsBo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side without
     * the other corrupts every following field. A list written as null comes back as null.
     */
    public InsDetailsBo(Parcel in) {
        title = in.readString();
        flag = in.readByte() != 0;
        accountId = in.readString();
        count = in.readInt();
        timestamp = in.readLong();
        friends = in.createTypedArrayList(AnchorFriend.CREATOR);
    }

    public static final Creator<InsDetailsBo> CREATOR = new Creator<InsDetailsBo>() {
        @Override
        public InsDetailsBo createFromParcel(Parcel in) {
            return new InsDetailsBo(in);
        }

        @Override
        public InsDetailsBo[] newArray(int size) {
            return new InsDetailsBo[size];
        }
    };

    public String getAccountId() {
        return accountId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InsDetailsBo) {
            InsDetailsBo item = (InsDetailsBo) obj;
            // Equality depends only on accountId. A null accountId on either side is compared
            // without throwing.
            return TextUtils.equals(item.getAccountId(), this.accountId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing uses the same accountId that equals compares, with null mapped to 0, so equal
        // objects always share a hash.
        return accountId == null ? 0 : accountId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // The boolean travels as one byte, 1 for true and 0 for false, and the constructor treats
        // any non-zero byte as true.
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeString(accountId);
        dest.writeInt(count);
        dest.writeLong(timestamp);
        dest.writeTypedList(friends);
    }
}
