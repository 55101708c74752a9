/*
 * Calls the authorized "Miab.throwback" method for one bottle id and returns the call's success
 * flag under RESULT_SUCCESS. The id is the executor's only state and crosses a Parcel as a long.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class ThrowBackMIABExecutor extends Executor {

    /**
     * Bottle id sent as the "bottleid" parameter; fixed at construction.
     */
    private final long mBottleid;

    public ThrowBackMIABExecutor(long bottleid) {
        super();
        mBottleid = bottleid;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        Map<String, Object> requestParams = new HashMap<>();
        // The long is autoboxed to a Long in the parameter map.
        requestParams.put("bottleid", mBottleid);

        SuccessResponse result = manager.executeSingleAuthorized("Miab.throwback", requestParams, SuccessResponse.class);

        Bundle bundle = new Bundle();
        // Only the boolean flag is returned; the SuccessResponse object is not placed in the
        // Bundle.
        bundle.putBoolean(RESULT_SUCCESS, result.isSuccess());

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a long so the Parcel constructor can read it back with readLong, with no
        // narrowing.
        dest.writeLong(mBottleid);
    }

    private ThrowBackMIABExecutor(Parcel in) {
        mBottleid = in.readLong();
    }

    public static Parcelable.Creator<ThrowBackMIABExecutor> CREATOR = new Parcelable.Creator<ThrowBackMIABExecutor>() {
        @Override
        public ThrowBackMIABExecutor createFromParcel(Parcel source) {
            return new ThrowBackMIABExecutor(source);
        }

        @Override
        public ThrowBackMIABExecutor[] newArray(int size) {
            return new ThrowBackMIABExecutor[size];
        }
    };
}
