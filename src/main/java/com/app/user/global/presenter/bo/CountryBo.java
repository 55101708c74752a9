/*
 * Holds one country's entry for the map: name, id, code, live count and coordinates. It writes
 * itself to an Android Parcel and reads itself back, always in one fixed field order.
 */
package com.app.user.global.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryBo implements Parcelable {
    public String countryName;
    public String countryId;
    public String countryCode;
    public int liveCount;
    public double latitude;
    public double longitude;

    public String getCountryCode() {
        return countryCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the read order in the Parcel constructor. Parcel stores
        // values by position, so swapping two lines here would put strings into the wrong fields
        // or shift the int and the doubles.
        dest.writeString(countryName);
        dest.writeString(countryId);
        dest.writeString(countryCode);
        dest.writeInt(liveCount);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Rebuilds an instance by reading the fields in exactly the order writeToParcel wrote them.
     */
    public CountryBo(Parcel parcel) {
        countryName = parcel.readString();
        countryId = parcel.readString();
        countryCode = parcel.readString();
        liveCount = parcel.readInt();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
    }

    public CountryBo() {
    }

    /**
     * Android looks up this static field by name when unparceling. createFromParcel hands off to
     * the Parcel constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<CountryBo> CREATOR = new Creator<CountryBo>() {

        @Override
        public CountryBo createFromParcel(Parcel parcel) {
            return new CountryBo(parcel);
        }

        @Override
        public CountryBo[] newArray(int size) {
            return new CountryBo[size];
        }
    };
}
