/*
 * Reports through "timeout.shownAtChatAttempt" that the timeout was shown when the user tried to
 * chat. The result bundle is always empty, so success can only be inferred from the call returning
 * without an ApiException. With no fields, the Parcel form is empty.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

public class TimeoutShownAtChatAttemptRequest extends Request {

    public TimeoutShownAtChatAttemptRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        SuccessResponse response = api.executeSingle("timeout.shownAtChatAttempt", null, SuccessResponse.class);
        // No success flag or reason is copied from the response, so callers must not expect
        // RESULT_SUCCESS here.
        return new Bundle();
    }


    public static Parcelable.Creator<TimeoutShownAtChatAttemptRequest> CREATOR = new Parcelable.Creator<TimeoutShownAtChatAttemptRequest>() {
        @Override
        public TimeoutShownAtChatAttemptRequest createFromParcel(Parcel source) {
            return new TimeoutShownAtChatAttemptRequest(source);
        }

        @Override
        public TimeoutShownAtChatAttemptRequest[] newArray(int size) {
            return new TimeoutShownAtChatAttemptRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Nothing to read, since writeToParcel writes nothing.
     */
    private TimeoutShownAtChatAttemptRequest(Parcel in) {
    }
}
