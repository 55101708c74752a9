/*
 * Fetches a Suggestion from the "miab.getSuggestion" API call with no parameters and returns it as
 * a Serializable under RESULT_SUGGESTION. No success flag is put into the Bundle, so callers look
 * for the suggestion entry. With no fields, writeToParcel and the Parcel constructor write and
 * read nothing.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Suggestion;
import com.quarenor.model.exception.ApiException;

public class GetSuggestionMIABRequest extends Request {

    /**
     * Bundle key for the fetched Suggestion.
     */
    public static final String RESULT_SUGGESTION = "RESULT_SUGGESTION";

    public GetSuggestionMIABRequest() {

    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Suggestion suggestion = api.executeSingle("miab.getSuggestion", null, Suggestion.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_SUGGESTION, suggestion);
        return bundle;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<GetSuggestionMIABRequest> CREATOR = new Parcelable.Creator<GetSuggestionMIABRequest>() {
        public GetSuggestionMIABRequest createFromParcel(Parcel in) {
            return new GetSuggestionMIABRequest(in);
        }

        public GetSuggestionMIABRequest[] newArray(int size) {
            return new GetSuggestionMIABRequest[size];
        }
    };

    private GetSuggestionMIABRequest(Parcel in) {
    }
}
