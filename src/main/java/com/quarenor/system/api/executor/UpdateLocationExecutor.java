/*
 * Sends a location to the server and stores the server's answer on the current user held by the
 * state machine. Each public constructor fills one of two fields. A model location is sent by id
 * as "location.setGeoLocationById". A platform Location is sent as coordinates, accuracy and
 * provider through "location.setGeoLocation". The returned location is also put in a Bundle under
 * LOCATION_PARAM, and both fields are written to and read from a Parcel in the same order so the
 * executor can be rebuilt through CREATOR.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.util.HashMap;

public class UpdateLocationExecutor extends Executor {

    public final static String LOCATION_PARAM = "com.quarenor.services.UpdateLocationExecutor.LOCATION_PARAM";

    private com.quarenor.model.data.Location mTwoolocation;
    private Location mAndroidlocation;

    public UpdateLocationExecutor(com.quarenor.model.data.Location pLoc) {
        mTwoolocation = pLoc;
    }

    public UpdateLocationExecutor(Location pLoc) {
        mAndroidlocation = pLoc;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        com.quarenor.model.data.Location lLocation = null;

        // A model location is sent only by its id, and the location the server returns is kept.
        if (mTwoolocation != null) {
            HashMap<String, Object> lParams = new HashMap<String, Object>();
            lParams.put("id", mTwoolocation.getId());
            lLocation = manager.executeSingleAuthorized("location.setGeoLocationById", lParams, com.quarenor.model.data.Location.class);
        }

        // If both fields were set, this request runs second and its result replaces the first one;
        // with neither set, lLocation stays null and null is stored on the user below.
        if (mAndroidlocation != null) {
            HashMap<String, Object> lParams = new HashMap<String, Object>();
            lParams.put("latitude", mAndroidlocation.getLatitude());
            lParams.put("longitude", mAndroidlocation.getLongitude());
            lParams.put("accuracy", mAndroidlocation.getAccuracy());
            // The provider name is sent lower-cased, for example "GPS" would go out as "gps";
            // getProvider() must be non-null here.
            lParams.put("source", mAndroidlocation.getProvider().toLowerCase());

            boolean isHighAccurate = false;
            // Only the GPS provider counts as high accuracy; every other provider sends false.
            if (LocationManager.GPS_PROVIDER.equals(mAndroidlocation.getProvider())) {
                isHighAccurate = true;
            }
            lParams.put("ishighaccurate", isHighAccurate);
            lLocation = manager.executeSingleAuthorized("location.setGeoLocation", lParams, com.quarenor.model.data.Location.class);
        }

        // Runs after the request so the in-memory user carries the location as returned by the
        // server.
        StateMachine.get(State.class).getCurrentUser().setLocation(lLocation);

        Bundle b = new Bundle();
        b.putSerializable(LOCATION_PARAM, lLocation);
        return b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Order must match the Parcel constructor: the parcelable first, then the serializable; a
        // null field is written and read back as null.
        dest.writeParcelable(mAndroidlocation, 0);
        dest.writeSerializable(mTwoolocation);
    }

    private UpdateLocationExecutor(Parcel in) {
        super();
        this.mAndroidlocation = in.readParcelable(Location.class.getClassLoader());
        this.mTwoolocation = (com.quarenor.model.data.Location) in.readSerializable();
    }

    public static Parcelable.Creator<UpdateLocationExecutor> CREATOR = new Parcelable.Creator<UpdateLocationExecutor>() {
        public UpdateLocationExecutor createFromParcel(Parcel source) {
            return new UpdateLocationExecutor(source);
        }

        public UpdateLocationExecutor[] newArray(int size) {
            return new UpdateLocationExecutor[size];
        }
    };

}
