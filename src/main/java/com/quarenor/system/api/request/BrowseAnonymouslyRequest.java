/*
 * Sends the requested browse-anonymously state to the server, stores the state the server reports
 * in the user settings, and returns success plus that reported state as a boolean. The requested
 * int is the only parceled field, written and read as a single int.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.BrowseAnonymouslyResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class BrowseAnonymouslyRequest extends Request {

    /** The extra containing the new state of the user in Browse Anonymously mode. */
    public static final String RESULT_STATE = "RESULT_STATE";

    /**
     * The requested state is sent as an int exactly as given; only the response decides what is
     * stored.
     */
    private final int mState;

    public BrowseAnonymouslyRequest(final int state) {
        mState = state;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Integer> params = new HashMap<>();
        params.put("state", mState);

        // Execute the server request.
        BrowseAnonymouslyResponse browseAnonymouslyResponse = api.executeSingle("Settings.browseAnonymously", params, BrowseAnonymouslyResponse.class);

        final Bundle ret = new Bundle();

        final boolean success = browseAnonymouslyResponse.isSuccess();
        // A state of 1 means browsing anonymously is enabled.
        state.getUserSettings().setBrowseanonymously(browseAnonymouslyResponse.getState() == 1);
        ret.putBoolean(RESULT_SUCCESS, success);
        // The same check is used here, so the returned state always matches what was just stored
        // in the settings.
        ret.putBoolean(RESULT_STATE, browseAnonymouslyResponse.getState() == 1);
        return ret;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mState);
    }

    public static Parcelable.Creator<BrowseAnonymouslyRequest> CREATOR = new Parcelable.Creator<BrowseAnonymouslyRequest>() {
        public BrowseAnonymouslyRequest createFromParcel(Parcel source) {
            return new BrowseAnonymouslyRequest(source);
        }

        public BrowseAnonymouslyRequest[] newArray(int size) {
            return new BrowseAnonymouslyRequest[size];
        }
    };

    private BrowseAnonymouslyRequest(Parcel in) {
        // Reads the single int that writeToParcel wrote.
        this.mState = in.readInt();
    }
}
