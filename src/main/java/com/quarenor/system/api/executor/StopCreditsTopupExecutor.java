/*
 * Stops credits top-up and refreshes the settings in one authorized multi-request call built from
 * "payment.stopCreditsTopup" and "Settings.get". The fetched Settings replace those on the shared
 * State obtained from StateMachine. The stop call's success flag is returned under RESULT_SUCCESS.
 * The executor has no fields, so its parcel form is empty.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StopCreditsTopupExecutor extends Executor {

    public StopCreditsTopupExecutor() {
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        List<ApiRequest> apiRequests = new ArrayList<>();
        // Both requests take no parameters, hence the null parameter maps.
        ApiRequest request = new ApiRequest("payment.stopCreditsTopup", null, SuccessResponse.class);
        apiRequests.add(request);
        // Fetching Settings in the same batch lets State be refreshed without a separate call.
        request = new ApiRequest("Settings.get", null, Settings.class);
        apiRequests.add(request);

        // Results come back keyed by method name, so each response is looked up with the same
        // string used to build its request.
        Map<String, ?> result = manager.executeMultipleAuthorized(apiRequests);
        Settings settings = (Settings) result.get("Settings.get");
        State state = StateMachine.get(State.class);
        // The shared State receives the fetched Settings before the result Bundle is built.
        state.setSettings(settings);

        Bundle bundle = new Bundle();
        SuccessResponse response = (SuccessResponse) result.get("payment.stopCreditsTopup");
        // Only the boolean success flag is returned; the SuccessResponse object itself is not
        // placed in the Bundle.
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private StopCreditsTopupExecutor(Parcel in) {

    }

    public static Parcelable.Creator<StopCreditsTopupExecutor> CREATOR = new Parcelable.Creator<StopCreditsTopupExecutor>() {
        @Override
        public StopCreditsTopupExecutor createFromParcel(Parcel source) {
            return new StopCreditsTopupExecutor(source);
        }

        @Override
        public StopCreditsTopupExecutor[] newArray(int size) {
            return new StopCreditsTopupExecutor[size];
        }
    };
}
