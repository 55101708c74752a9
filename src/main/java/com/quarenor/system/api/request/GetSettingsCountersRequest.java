/*
 * Fetches two list counts and the current settings in a single batched api call. The two counts
 * are returned in the Bundle. The settings are not returned; they are written into the shared
 * state object inherited from Request. The request has no fields, so its Parcel form is empty.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SettingsCounterResponse;
import com.quarenor.model.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetSettingsCountersRequest extends Request {
    public static final String RESULT_PRIVATE_COUNT = "RESULT_PRIVATE_COUNT";
    public static final String RESULT_BLOCKED_COUNT = "RESULT_BLOCKED_COUNT";

    @Override
    public Bundle executeRequest() throws ApiException {
        Bundle result = new Bundle();

        // The three calls are collected in one list so that executeMultiple can send them
        // together. Each answer is then looked up in the response map by its method name, so these
        // names must match the keys used below exactly, including case.
        List<ApiRequest> requests = new ArrayList<>();
        requests.add(new ApiRequest(
                "User.getPrivateAccessListCount",
                null,
                SettingsCounterResponse.class
        ));
        requests.add(new ApiRequest(
                "User.getBlockedListCount",
                null,
                SettingsCounterResponse.class
        ));
        requests.add(new ApiRequest(
                "Settings.get",
                null,
                Settings.class
        ));

        Map<String, ?> response = api.executeMultiple(requests);

        // Each counter answer is cast to SettingsCounterResponse and reduced to its int count
        // before it is stored.
        result.putInt(
                RESULT_PRIVATE_COUNT,
                ((SettingsCounterResponse) response.get("User.getPrivateAccessListCount")).getCount()
        );

        result.putInt(
                RESULT_BLOCKED_COUNT,
                ((SettingsCounterResponse) response.get("User.getBlockedListCount")).getCount()
        );

        Settings settings = (Settings) response.get("Settings.get");
        // A null settings entry leaves the previously stored settings in state unchanged instead
        // of clearing them.
        if (settings != null) {
            state.setSettings(settings);
        }

        return result;
    }

    public static Parcelable.Creator<GetSettingsCountersRequest> CREATOR = new Parcelable.Creator<GetSettingsCountersRequest>() {
        public GetSettingsCountersRequest createFromParcel(Parcel source) {
            return new GetSettingsCountersRequest(source);
        }

        public GetSettingsCountersRequest[] newArray(int size) {
            return new GetSettingsCountersRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public GetSettingsCountersRequest() {
    }

    private GetSettingsCountersRequest(Parcel in) {
    }
}
