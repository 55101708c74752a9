/*
 * Calls "search.addfirst" with no parameters and, on success, fetches fresh Settings so state
 * reflects the change. The result carries the success flag, reason, item id and needed credits.
 * The class holds no fields, so nothing is parcelled.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.data.Settings;
import com.quarenor.model.exception.ApiException;

public class SetFirstInSearchRequest extends Request {

    @Override
    public Bundle executeRequest() throws ApiException {
        ItemIdResponse response = api.executeSingle("search.addfirst", null, ItemIdResponse.class);
        // Settings are fetched only after a successful call, as a second network call. A null
        // Settings response leaves the settings in state untouched.
        if (response.isSuccess()) {
            Settings settings = api.executeSingle("Settings.get", null, Settings.class);
            if (settings != null) {
                state.setSettings(settings);
            }
        }

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        result.putString(RESULT_REASON, response.getReason());
        result.putLong(RESULT_ITEM_ID, response.getItemid());
        // A needed-credit count of zero or less is reported as 1, so 0 becomes 1 while 3 stays 3.
        result.putLong(RESULT_CREDITS_NEEDED, (response.getNeededCredits() > 0 ? response.getNeededCredits() : 1));

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Parcelable.Creator<SetFirstInSearchRequest> CREATOR = new Parcelable.Creator<SetFirstInSearchRequest>()    {
        public SetFirstInSearchRequest createFromParcel(Parcel source) {  return new SetFirstInSearchRequest(source); }
        public SetFirstInSearchRequest[] newArray(int size) { return new SetFirstInSearchRequest[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Empty
    }

    public SetFirstInSearchRequest() {
    }

    /**
     * Nothing is written in writeToParcel, so nothing is read here. Any field added later has to
     * be written and read in the same order in both places.
     */
    private SetFirstInSearchRequest(Parcel in) {
    }
}
