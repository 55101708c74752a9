/*
 * A country record carrying names, code, id and coordinates that can be passed between components
 * as a Parcelable. The write order and the read order must match field for field.
 */
package com.cmcm.user.global.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryBo implements Parcelable {

    public String countryName;
    public String countryNameLocal;

    public String countryCode;

    public int countryId;

    public double latitude;
    public double longitude;

    public CountryBo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryName);
        dest.writeString(this.countryNameLocal);
        dest.writeString(this.countryCode);
        dest.writeInt(this.countryId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public CountryBo(Parcel in) {
        this.countryName = in.readString();
        this.countryNameLocal = in.readString();
        this.countryCode = in.readString();
        this.countryId = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CountryBo> CREATOR = new Parcelable.Creator<CountryBo>() {
        @Override
        public CountryBo createFromParcel(Parcel source) {
            return new CountryBo(source);
        }

        @Override
        public CountryBo[] newArray(int size) {
            return new CountryBo[size];
        }
    };
}
