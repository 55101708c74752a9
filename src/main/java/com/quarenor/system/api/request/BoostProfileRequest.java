/*
 * Logs an analytics event, asks the server to add a boost and, if that succeeds, reloads settings
 * into the shared state. The response is turned into a bundle with success, reason, item id and
 * credits needed. The request has no fields, so nothing is parceled.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.data.Settings;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;

public class BoostProfileRequest extends Request {

    public BoostProfileRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        // The event is tracked before the call, so it is logged even when the boost fails or the
        // call throws.
        Tracker.getTracker().trackEvent("boost", "add", "", 0);

        final ItemIdResponse response = api.executeSingle("boost.add", null, ItemIdResponse.class);

        if (response.isSuccess()) {
            // update settings
            final Settings settings = api.executeSingle("Settings.get", null, Settings.class);

            // A null settings response leaves the stored settings unchanged.
            if (settings != null) {
                state.setSettings(settings);
            }
        }

        final Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        result.putString(RESULT_REASON, response.getReason());
        result.putLong(RESULT_ITEM_ID, response.getItemid());
        // A credits value of zero or less is reported as 1. For example, 0 becomes 1, and 5 stays
        // 5.
        result.putLong(RESULT_CREDITS_NEEDED, (response.getNeededCredits() > 0) ? response.getNeededCredits() : 1);

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * There are no fields, so nothing is written, and the parcel constructor reads nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<BoostProfileRequest> CREATOR = new Parcelable.Creator<BoostProfileRequest>() {
        public BoostProfileRequest createFromParcel(Parcel source) {
            return new BoostProfileRequest(source);
        }

        public BoostProfileRequest[] newArray(int size) {
            return new BoostProfileRequest[size];
        }
    };

    private BoostProfileRequest(Parcel in) {
    }
}
