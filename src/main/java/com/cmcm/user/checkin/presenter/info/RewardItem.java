/*
 * Holds one reward entry, which both CheckInInfo and CheckInResult parse and which CheckInResult
 * writes to a Parcel as a typed list.
 */
package com.cmcm.user.checkin.presenter.info;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardItem implements Parcelable {
    public String image;
    public int amount;
    public String type;
    /**
     * Read from the "expire" key. isLimit, star and category are set only by
     * CheckInResult.fromJson, and desc only by CheckInInfo.fromJson.
     */
    public long expireTime;
    public int isLimit;
    public int star;
    public String category;
    public String desc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.image);
        parcel.writeInt(this.amount);
        parcel.writeString(this.type);
        parcel.writeLong(this.expireTime);
        parcel.writeInt(this.isLimit);
        parcel.writeInt(this.star);
        parcel.writeString(this.category);
        parcel.writeString(this.desc);
    }

    public RewardItem() {
    }

    public RewardItem(Parcel parcel) {
        this.image = parcel.readString();
        this.amount = parcel.readInt();
        this.type = parcel.readString();
        this.expireTime = parcel.readLong();
        this.isLimit = parcel.readInt();
        this.star = parcel.readInt();
        this.category = parcel.readString();
        this.desc = parcel.readString();
    }

    public static final Creator<RewardItem> CREATOR = new Creator<RewardItem>() {
        @Override
        public RewardItem createFromParcel(Parcel source) {
            return new RewardItem(source);
        }

        @Override
        public RewardItem[] newArray(int size) {
            return new RewardItem[size];
        }
    };
    
}
