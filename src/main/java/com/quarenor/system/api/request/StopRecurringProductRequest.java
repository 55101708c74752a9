/*
 * Stops recurring billing for one product by id through "Payment.stopProductRecurring". Only when
 * that call succeeds does a second call to "Settings.get" run and refresh the shared state. The
 * outcome goes back as RESULT_SUCCESS plus the server's RESULT_REASON. The product id is the only
 * field written to a Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class StopRecurringProductRequest extends Request {

    private final String productId;

    public StopRecurringProductRequest(String productId) {
        this.productId = productId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        SuccessResponse response = api.executeSingle("Payment.stopProductRecurring", params, SuccessResponse.class);
        // Settings are refetched only after a success, as a separate round trip; a failed stop
        // leaves the cached settings untouched.
        if (response.isSuccess()) {
            Settings settings = api.executeSingle("Settings.get", null, Settings.class);
            // A null settings result keeps the previous state rather than clearing it.
            if(settings != null) {
                state.setSettings(settings);
            }
        }
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        // The reason is copied on success as well as on failure; if it is null, putString stores a
        // null value under the key.
        resultBundle.putString(RESULT_REASON, response.getReason());
        return resultBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
    }

    protected StopRecurringProductRequest(Parcel in) {
        this.productId = in.readString();
    }

    public static final Parcelable.Creator<StopRecurringProductRequest> CREATOR = new Parcelable.Creator<StopRecurringProductRequest>() {
        @Override
        public StopRecurringProductRequest createFromParcel(Parcel source) {
            return new StopRecurringProductRequest(source);
        }

        @Override
        public StopRecurringProductRequest[] newArray(int size) {
            return new StopRecurringProductRequest[size];
        }
    };
}
