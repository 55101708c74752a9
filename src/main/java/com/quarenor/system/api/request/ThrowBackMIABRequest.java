/*
 * Sends a bottle id to the "Miab.throwback" API call and returns the server's success flag under
 * RESULT_SUCCESS. The id is a primitive long fixed in the constructor, so there is no null case.
 * Its Parcel form is that single long, written and read back in the same position.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class ThrowBackMIABRequest extends Request {

    private final long mBottleid;

    public ThrowBackMIABRequest(long bottleid) {
        mBottleid = bottleid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        // The map holds Objects, so the id is boxed to Long; a value of 0 or a negative value is
        // sent as it is, since this code makes no range check.
        requestParams.put("bottleid", mBottleid);
        SuccessResponse apiResponse = api.executeSingle("Miab.throwback", requestParams, SuccessResponse.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, apiResponse.isSuccess());
        return bundle;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mBottleid);
    }

    public static Parcelable.Creator<ThrowBackMIABRequest> CREATOR = new Parcelable.Creator<ThrowBackMIABRequest>() {
        public ThrowBackMIABRequest createFromParcel(Parcel in) {
            return new ThrowBackMIABRequest(in);
        }

        public ThrowBackMIABRequest[] newArray(int size) {
            return new ThrowBackMIABRequest[size];
        }
    };

    private ThrowBackMIABRequest(Parcel in) {
        mBottleid = in.readLong();
    }
}
