/*
 * Sends the selected orientation in upper case to the "userClustering.saveSexualOrientation" API
 * call and returns the server's success flag under RESULT_SUCCESS. The constructor keeps the
 * selection as given, and the upper-casing happens only when the request executes. Because of
 * that, the parceled value stays in its original case.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Locale;

public class SaveSexualOrientationRequest extends Request {

    private final String mSelected;

    public SaveSexualOrientationRequest(String selected) {
        mSelected = selected;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("orientation", mSelected.toUpperCase(Locale.ROOT));
        SuccessResponse success = api.executeSingle("userClustering.saveSexualOrientation", requestParams, SuccessResponse.class);
        Bundle response = new Bundle();
        response.putBoolean(RESULT_SUCCESS, success.isSuccess());
        return response;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSelected);
    }

    public static Parcelable.Creator<SaveSexualOrientationRequest> CREATOR = new Parcelable.Creator<SaveSexualOrientationRequest>() {
        public SaveSexualOrientationRequest createFromParcel(Parcel in) {
            return new SaveSexualOrientationRequest(in);
        }

        public SaveSexualOrientationRequest[] newArray(int size) {
            return new SaveSexualOrientationRequest[size];
        }
    };

    private SaveSexualOrientationRequest(Parcel in) {
        mSelected = in.readString();
    }
}
