/*
 * Calls Settings.refreshaccount with no parameters and returns only the success flag. The class
 * holds no fields.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

public class ResetAccountRequest extends Request {

    public static Parcelable.Creator<ResetAccountRequest> CREATOR = new Parcelable.Creator<ResetAccountRequest>() {

        @Override
        public ResetAccountRequest createFromParcel(Parcel source) {
            return new ResetAccountRequest(source);
        }

        @Override
        public ResetAccountRequest[] newArray(int size) {
            return new ResetAccountRequest[size];
        }
    };

    @Override
    public Bundle executeRequest() throws ApiException {
        SuccessResponse response = api.executeSingle("Settings.refreshaccount", null, SuccessResponse.class);

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());

        return result;
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * There is no state, so nothing is written, and the Parcel constructor reads nothing to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Exists so CREATOR can rebuild an instance; it consumes no data from the parcel.
     */
    private ResetAccountRequest(Parcel in) {

    }

    /**
     * Callers build the request with this no-argument constructor before initialize is called.
     */
    public ResetAccountRequest() {
    }

    // endregion
}
