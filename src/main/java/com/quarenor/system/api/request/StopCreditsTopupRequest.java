/*
 * Stops credit top-ups and refreshes the cached settings in one batched call.
 * "payment.stopCreditsTopup" and "Settings.get" go out together through executeMultiple, and the
 * returned settings are written into the shared state. The stop result becomes a RESULT_SUCCESS
 * flag. The request holds no fields, so its Parcel form is empty.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StopCreditsTopupRequest extends Request {

    public StopCreditsTopupRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        List<ApiRequest> requests = new ArrayList<>();
        requests.add(new ApiRequest("payment.stopCreditsTopup", null, SuccessResponse.class));
        requests.add(new ApiRequest("Settings.get", null, Settings.class));
        // The batched response is keyed by API method name, which is how each result is picked out
        // below.
        Map<String, ?> response = api.executeMultiple(requests);
        // The settings are stored whether or not the stop succeeded, so state is refreshed after
        // every call that returns.
        state.setSettings((Settings) response.get("Settings.get"));
        SuccessResponse success = (SuccessResponse) response.get("payment.stopCreditsTopup");
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean(RESULT_SUCCESS, success.isSuccess());
        return resultBundle;
    }


    public static Parcelable.Creator<StopCreditsTopupRequest> CREATOR = new Parcelable.Creator<StopCreditsTopupRequest>() {
        @Override
        public StopCreditsTopupRequest createFromParcel(Parcel source) {
            return new StopCreditsTopupRequest(source);
        }

        @Override
        public StopCreditsTopupRequest[] newArray(int size) {
            return new StopCreditsTopupRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private StopCreditsTopupRequest(Parcel in) {
    }
}
