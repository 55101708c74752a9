/*
 * Asks the server for the nearest known location to a pair of coordinates and returns it in a
 * bundle under RESULT. executeRequest sends longitude and latitude to location.getNearestKnown,
 * and the coordinates are parceled as two doubles, longitude first.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Location;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LocationNearestRequest extends Request {

	private final double mLongitude;
	private final double mLatitude;

	public static final String RESULT = "com.quarenor.services.executor.LocationNearestExecutor.RESULT";

	/**
	 * Longitude comes before latitude here, the reverse of the common latitude, longitude order,
	 * so callers must pass them this way round.
	 */
	public LocationNearestRequest(final double longitude,
			final double latitude) {

		mLongitude = longitude;
		mLatitude = latitude;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Bundle executeRequest() throws ApiException {

		final Bundle bundle = new Bundle();

		try {

			Map<String, Object> args = new HashMap<String, Object>();
			args.put("longitude", mLongitude);
			args.put("latitude", mLatitude);

			// The TypeToken supplies the Location type passed to executeSingle, whose result is
			// then cast to Location.
			Type type = new TypeToken<Location>() {
			}.getType();

			final Location location = (Location) api.executeSingle("location.getNearestKnown",args, type);
			Timber.d("Results: " + location.toString());

			bundle.putSerializable(RESULT, location);

		} catch (Exception e) {
			throw new ApiException(e);
		}

		return bundle;
	}

	// -- Parcelable agreement --

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeDouble(mLongitude);
		dest.writeDouble(mLatitude);
	}

	/**
	 * Reads the doubles in the order writeToParcel wrote them, longitude then latitude.
	 */
	private LocationNearestRequest(final Parcel in) {
		mLongitude = in.readDouble();
		mLatitude = in.readDouble();
	}

	public static Parcelable.Creator<LocationNearestRequest> CREATOR = new Parcelable.Creator<LocationNearestRequest>() {
		@Override
		public LocationNearestRequest createFromParcel(final Parcel source) {
			return new LocationNearestRequest(source);
		}

		@Override
		public LocationNearestRequest[] newArray(final int size) {
			return new LocationNearestRequest[size];
		}
	};
}
