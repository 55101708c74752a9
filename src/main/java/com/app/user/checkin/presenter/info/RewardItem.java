/*
 * Holds one check-in reward (image, amount, type, expiry, limit flag, star, category, extra info
 * and name) and carries it through a Parcel. writeToParcel and the Parcel constructor move the
 * nine fields in the same fixed order, so a field added to one must be added at the same position
 * in the other.
 */
package com.app.user.checkin.presenter.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签到奖励的信息
 */
public class RewardItem implements Parcelable {
    public String image;
    public int amount;
    public String type;  //奖励的物品类型
    public long expireTime;  //过期时间
    /**
     * isLimit and star come from the gift's status object in CheckInResult.fromJson, and stay 0
     * when that object is absent.
     */
    public int isLimit;
    public int star;

    public String category;
    public String extraInfo;
    public String name;

    public RewardItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeInt(this.amount);
        dest.writeString(this.type);
        dest.writeLong(this.expireTime);
        dest.writeInt(this.isLimit);
        dest.writeInt(this.star);
        dest.writeString(this.category);
        dest.writeString(this.extraInfo);
        dest.writeString(this.name);
    }

    public RewardItem(Parcel in) {
        this.image = in.readString();
        this.amount = in.readInt();
        this.type = in.readString();
        this.expireTime = in.readLong();
        this.isLimit = in.readInt();
        this.star = in.readInt();
        this.category = in.readString();
        this.extraInfo = in.readString();
        this.name = in.readString();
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
