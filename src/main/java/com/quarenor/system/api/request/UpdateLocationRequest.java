/*
 * Reports a location to the server and returns the server's resulting location in a Bundle under
 * LOCATION_PARAM. Which input is used depends on the constructor. A model location is sent by its
 * id. An Android fix is sent as raw coordinates. Both fields travel through a Parcel in a fixed
 * order.
 */
package com.quarenor.system.api.request;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.exception.ApiException;

import java.util.HashMap;

public class UpdateLocationRequest extends Request {

	public static final String LOCATION_PARAM = "com.quarenor.services.UpdateLocationExecutor.LOCATION_PARAM";

	/**
	 * Each public constructor sets only one of these two fields. The other stays null and
	 * executeRequest skips it.
	 */
	private Location            mAndroidlocation;
	private com.quarenor.model.data.Location mTwoolocation;

	public UpdateLocationRequest(com.quarenor.model.data.Location location) {
		mTwoolocation = location;
	}

	public UpdateLocationRequest(Location location) {
		mAndroidlocation = location;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		com.quarenor.model.data.Location locationResponse = null;

		if (mTwoolocation != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", mTwoolocation.getId());
			locationResponse = api.executeSingle("location.setGeoLocationById", params, com.quarenor.model.data.Location.class);
		}
        // When both fields are non-null, both calls run and the second response replaces the
        // first. When neither is set, the bundle holds null.
        if (mAndroidlocation != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("latitude", mAndroidlocation.getLatitude());
            params.put("longitude", mAndroidlocation.getLongitude());
            params.put("accuracy", mAndroidlocation.getAccuracy());
            params.put("source", mAndroidlocation.getProvider().toLowerCase());
            // This check is case-sensitive on the raw provider, while source is sent lowercased. A
            // provider of "GPS" therefore sends source "gps" but ishighaccurate false.
            params.put("ishighaccurate", "gps".equals(mAndroidlocation.getProvider()));
            locationResponse = api.executeSingle("location.setGeoLocation", params, com.quarenor.model.data.Location.class);
        }
		Bundle bundle = new Bundle();
		bundle.putSerializable(LOCATION_PARAM, locationResponse);
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read in this same order: the parcelable location first, then
		// the serialized model location.
		dest.writeParcelable(mAndroidlocation, 0);
		dest.writeSerializable(mTwoolocation);
	}

	public static Parcelable.Creator<UpdateLocationRequest> CREATOR = new Parcelable.Creator<UpdateLocationRequest>() {

		@Override
		public UpdateLocationRequest createFromParcel(Parcel source) {
			return new UpdateLocationRequest(source);
		}

		@Override
		public UpdateLocationRequest[] newArray(int size) {
			return new UpdateLocationRequest[size];
		}

	};

	private UpdateLocationRequest(Parcel in) {
		mAndroidlocation = in.readParcelable(Location.class.getClassLoader());
		mTwoolocation = (com.quarenor.model.data.Location) in.readSerializable();
	}
}
