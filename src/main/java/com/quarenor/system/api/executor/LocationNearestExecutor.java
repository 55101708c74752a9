/*
 * Asks the server, without authorization, for the nearest known location to a longitude and
 * latitude, and returns it in the bundle under RESULT. Any failure during the request or the
 * logging is wrapped in an ApiException. The two coordinates are the only state, and they travel
 * through the parcel as doubles.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.system.logging.Timber;
import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Location;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LocationNearestExecutor extends Executor {
    public static final String RESULT = "com.quarenor.services.executor.LocationNearestExecutor.RESULT";

    private final double mLongitude;
    private final double mLatitude;

    /**
     * Longitude comes first in both the constructor and the request.
     */
    public LocationNearestExecutor(double longitude, double latitude) {
        mLongitude = longitude;
        mLatitude = latitude;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Bundle bundle = new Bundle();
        try {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("longitude", mLongitude);
            requestParams.put("latitude", mLatitude);

            // The cast below assumes the parser returns a Location for this type.
            Type type = new TypeToken<Location>() {
            }.getType();

            Location location = (Location) manager.executeSingleUnauthorized("location.getNearestKnown", requestParams,
                    type);

            Timber.d("Results: " + location.toString());
            bundle.putSerializable(RESULT, location);

            return bundle;
        } catch (Exception ex) {
            throw new ApiException(ex);
        }
    }

    // ___________________________________________________________________
    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longitude is written before latitude, and the private constructor reads them in the same
        // order. Swapping either side would swap the coordinates.
        dest.writeDouble(mLongitude);
        dest.writeDouble(mLatitude);
    }

    private LocationNearestExecutor(Parcel in) {
        mLongitude = in.readDouble();
        mLatitude = in.readDouble();
    }

    public static Parcelable.Creator<LocationNearestExecutor> CREATOR = new Parcelable.Creator<LocationNearestExecutor>() {
        @Override
        public LocationNearestExecutor createFromParcel(Parcel source) {
            return new LocationNearestExecutor(source);
        }

        @Override
        public LocationNearestExecutor[] newArray(int size) {
            return new LocationNearestExecutor[size];
        }
    };
}
