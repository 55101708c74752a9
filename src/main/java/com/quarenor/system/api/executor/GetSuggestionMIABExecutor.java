/*
 * Requests a single Suggestion through the authorized "miab.getSuggestion" call and returns it
 * under RESULT_SUGGESTION. There are no fields, so writeToParcel writes nothing and both
 * constructors build identical empty executors.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Suggestion;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

public class GetSuggestionMIABExecutor extends Executor {

    public static final String RESULT_SUGGESTION = "RESULT_SUGGESTION";


    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        // The parameter map is passed as null rather than empty.
        Suggestion suggestion = manager.executeSingleAuthorized("miab.getSuggestion", null, Suggestion.class);
        Bundle bundle = new Bundle();
        // The Suggestion is stored by Java serialization, and a null result is stored as null
        // under the key.
        bundle.putSerializable(RESULT_SUGGESTION, suggestion);
        return bundle;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private GetSuggestionMIABExecutor(Parcel in) {
    }

    public GetSuggestionMIABExecutor() {

    }

    public static Parcelable.Creator<GetSuggestionMIABExecutor> CREATOR = new Parcelable.Creator<GetSuggestionMIABExecutor>() {
        @Override
        public GetSuggestionMIABExecutor createFromParcel(Parcel source) {
            return new GetSuggestionMIABExecutor(source);
        }

        @Override
        public GetSuggestionMIABExecutor[] newArray(int size) {
            return new GetSuggestionMIABExecutor[size];
        }
    };
}
