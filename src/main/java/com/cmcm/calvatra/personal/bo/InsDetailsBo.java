/*
 * Parcelable record holding an id, a unique key, a count, a timestamp, a selection flag and a list
 * of AnchorFriend entries. The parcel constructor and writeToParcel move all six fields in one
 * fixed order, and CREATOR rebuilds objects through that constructor. Identity for equals and
 * hashing rests on uniqueKey.
 */
package com.cmcm.calvatra.personal.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cmcm.user.account.AnchorFriend;

import java.util.List;

public class InsDetailsBo implements Parcelable {

    public static final Parcelable.Creator<InsDetailsBo> CREATOR = new Parcelable.Creator<InsDetailsBo>() {
        @Override
        public InsDetailsBo createFromParcel(Parcel parcel) {
            return new InsDetailsBo(parcel);
        }

        @Override
        public InsDetailsBo[] newArray(int size) {
            return new InsDetailsBo[size];
        }
    };

    public boolean selected;
    public String id;
    public String uniqueKey;
    public int count;
    public long timestamp;

    public List<AnchorFriend> friends;

    public String getUniqueKey() {
        return uniqueKey;
    }

    /**
     * A null uniqueKey on either side is compared without throwing. id, count and the other fields
     * play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof InsDetailsBo) {
            return TextUtils.equals(((InsDetailsBo) o).getUniqueKey(), this.uniqueKey);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null key hashes to 0, the same as any other instance with a
        // null key.
        return uniqueKey == null ? 0 : uniqueKey.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public InsDetailsBo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later read. selected travels as a byte, where any nonzero value means
     * true.
     */
    public InsDetailsBo(Parcel parcel) {
        this.id = parcel.readString();
        this.selected = parcel.readByte() != 0;
        this.uniqueKey = parcel.readString();
        this.count = parcel.readInt();
        this.timestamp = parcel.readLong();
        this.friends = parcel.createTypedArrayList(AnchorFriend.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeString(this.uniqueKey);
        dest.writeInt(this.count);
        dest.writeLong(this.timestamp);
        dest.writeTypedList(this.friends);
    }
}
