/*
 * Registers a visit to one user by calling the Visitors.visit API method with that user's id, and
 * reports whether the server accepted it. Its only state is the user id held by the parent class.
 * That id is parceled as one string and read back by the private parcel constructor, so the
 * request can be passed between components.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a visit to the user with the given userid.
 */
public class VisitRequest extends UserIdRequest {

    public VisitRequest(String userid) {
        super(userid);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", mUserid);

        SuccessResponse result = api.executeSingle("Visitors.visit", params, SuccessResponse.class);

        Bundle outBundle = new Bundle();
        // Callers read the outcome under RESULT_SUCCESS. No other value from the response is kept.
        outBundle.putBoolean(RESULT_SUCCESS, result.isSuccess());
        return outBundle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserid);
    }

    /**
     * Creates a {@code Parcelable.Creator} implementation for {@code VisitRequest}
     */
    public static Parcelable.Creator<VisitRequest> CREATOR = new Parcelable.Creator<VisitRequest>() {
        public VisitRequest createFromParcel(Parcel in) {
            return new VisitRequest(in);
        }

        public VisitRequest[] newArray(int size) {
            return new VisitRequest[size];
        }
    };

    private VisitRequest(Parcel in) {
        super(in.readString());
    }
}
