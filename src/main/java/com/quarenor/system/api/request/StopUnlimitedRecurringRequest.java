/*
 * Cancels the unlimited recurring plan and reloads the settings in a single batch. Both method
 * calls go through executeMultiple, and the settings land in the shared state. The cancel result
 * is returned as RESULT_SUCCESS and RESULT_REASON. No fields are held, so parcelling writes and
 * reads nothing.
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

public class StopUnlimitedRecurringRequest extends Request {

    public StopUnlimitedRecurringRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        List<ApiRequest> requests = new ArrayList<>();
        requests.add(new ApiRequest("payment.stopUnlimitedRecurring", null, SuccessResponse.class));
        requests.add(new ApiRequest("Settings.get", null, Settings.class));
        Map<String, ?> response = api.executeMultiple(requests);
        // Settings are stored before the cancel result is inspected, so state is updated
        // regardless of success.
        state.setSettings((Settings) response.get("Settings.get"));
        // The key must match the method name used when building the batch; a different string
        // would fetch null here and the isSuccess call would throw.
        SuccessResponse success = (SuccessResponse) response.get("payment.stopUnlimitedRecurring");
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean(RESULT_SUCCESS, success.isSuccess());
        resultBundle.putString(RESULT_REASON, success.getReason());
        return resultBundle;
    }


    public static Parcelable.Creator<StopUnlimitedRecurringRequest> CREATOR = new Parcelable.Creator<StopUnlimitedRecurringRequest>() {
        @Override
        public StopUnlimitedRecurringRequest createFromParcel(Parcel source) {
            return new StopUnlimitedRecurringRequest(source);
        }

        @Override
        public StopUnlimitedRecurringRequest[] newArray(int size) {
            return new StopUnlimitedRecurringRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private StopUnlimitedRecurringRequest(Parcel in) {
    }
}
