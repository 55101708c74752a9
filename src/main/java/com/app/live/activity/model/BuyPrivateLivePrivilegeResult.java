/*
 * Carries four values read from a JSON object, namely two gold amounts, an expiry time and a
 * status, and can be passed through a Parcel. fromJson builds an instance, and writeToParcel and
 * the Parcel constructor copy the fields in one fixed order.
 */
package com.app.live.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BuyPrivateLivePrivilegeResult implements Parcelable {
    public static final Creator<BuyPrivateLivePrivilegeResult> CREATOR = new Creator<BuyPrivateLivePrivilegeResult>() {
        public BuyPrivateLivePrivilegeResult createFromParcel(Parcel source) {
            return new BuyPrivateLivePrivilegeResult(source);
        }

        public BuyPrivateLivePrivilegeResult[] newArray(int size) {
            return new BuyPrivateLivePrivilegeResult[size];
        }
    };
    public int currGold;
    public long expireTime;
    public int status;
    public int subGold;

    public BuyPrivateLivePrivilegeResult() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Keys that are missing read as 0 through optInt and optLong. A null object gives an instance
     * with every field at 0, so callers never get null back.
     */
    public static BuyPrivateLivePrivilegeResult fromJson(JSONObject jsonObject) {
        BuyPrivateLivePrivilegeResult result = new BuyPrivateLivePrivilegeResult();
        if (jsonObject != null) {
            result.setCurrGold(jsonObject.optInt("curr_gold"));
            result.setExpireTime(jsonObject.optLong("expire_time"));
            result.setSubGold(jsonObject.optInt("sub_gold"));
            result.setStatus(jsonObject.optInt("status"));
        }
        return result;
    }

    public void setCurrGold(int currGold) {
        this.currGold = currGold;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubGold(int subGold) {
        this.subGold = subGold;
    }

    public int getCurrGold() {
        return this.currGold;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Writes currGold, expireTime, subGold and status in that order. The Parcel constructor reads
     * them back in the same order, so reordering only one side would put values into the wrong
     * fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.currGold);
        dest.writeLong(this.expireTime);
        dest.writeInt(this.subGold);
        dest.writeInt(this.status);
    }

    public BuyPrivateLivePrivilegeResult(Parcel in) {
        this.currGold = in.readInt();
        this.expireTime = in.readLong();
        this.subGold = in.readInt();
        this.status = in.readInt();
    }
}
