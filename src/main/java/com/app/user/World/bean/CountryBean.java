package com.app.user.World.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country of the world list: code, name, whether it is marked hot (is_hot 1) and its list id.
 * Parcelable: the country list fragment keeps the list and the current country in its arguments.
 */
public class CountryBean implements Parcelable {

    public String countryCode;
    public String countryName;
    public int isHot;
    public int interId;

    public CountryBean() {
    }

    protected CountryBean(Parcel in) {
        countryCode = in.readString();
        countryName = in.readString();
        isHot = in.readInt();
        interId = in.readInt();
    }

    public static final Creator<CountryBean> CREATOR = new Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel in) {
            return new CountryBean(in);
        }

        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(countryName);
        dest.writeInt(isHot);
        dest.writeInt(interId);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getName() {
        return countryName;
    }

    public boolean isHot() {
        return isHot == 1;
    }
}
