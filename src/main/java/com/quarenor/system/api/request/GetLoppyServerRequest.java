/*
 * Fetches chat server details from the "Messages.getChatServer" API method and returns them under
 * SERVER. Unlike requests that let ApiException propagate, this one catches it and reports the
 * outcome through RESULT_SUCCESS, so executeRequest returns a Bundle on API failure too.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.LoppyServerDetails;
import com.quarenor.model.exception.ApiException;

public class GetLoppyServerRequest extends Request {
    public static final String SERVER = "com.quarenor.services.executor.GetLoppyServerExecutor.SERVER";

    public GetLoppyServerRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        // Created before the try so that both the success and the failure path return the same
        // Bundle.
        Bundle result = new Bundle();

        try {
            LoppyServerDetails loppyServerDetails = api.executeSingle("Messages.getChatServer", null, LoppyServerDetails.class);
            result.putSerializable(SERVER, loppyServerDetails);
            result.putBoolean(Request.RESULT_SUCCESS, true);
        } catch (ApiException apiException) {
            // On this path SERVER is never put, so callers must check RESULT_SUCCESS before
            // reading the server details.
            result.putBoolean(Request.RESULT_SUCCESS, false);
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<GetLoppyServerRequest> CREATOR = new Parcelable.Creator<GetLoppyServerRequest>() {
        public GetLoppyServerRequest createFromParcel(Parcel in) {
            return new GetLoppyServerRequest(in);
        }

        public GetLoppyServerRequest[] newArray(int size) {
            return new GetLoppyServerRequest[size];
        }
    };

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    private GetLoppyServerRequest(Parcel in) {
    }
}
