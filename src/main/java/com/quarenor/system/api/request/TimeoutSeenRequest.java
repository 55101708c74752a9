/*
 * Reports through "timeout.hasViewed" that the timeout has been viewed. The returned bundle is
 * always empty, so a caller learns only that the call returned without an ApiException. There are
 * no fields, so parcelling is empty.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

public class TimeoutSeenRequest extends Request {

    public TimeoutSeenRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        SuccessResponse response = api.executeSingle("timeout.hasViewed", null, SuccessResponse.class);
        // The bundle carries no result keys, whatever the response says.
        return new Bundle();
    }


    public static Parcelable.Creator<TimeoutSeenRequest> CREATOR = new Parcelable.Creator<TimeoutSeenRequest>() {
        @Override
        public TimeoutSeenRequest createFromParcel(Parcel source) {
            return new TimeoutSeenRequest(source);
        }

        @Override
        public TimeoutSeenRequest[] newArray(int size) {
            return new TimeoutSeenRequest[size];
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
     * Reads nothing, matching the empty writeToParcel.
     */
    private TimeoutSeenRequest(Parcel in) {
    }
}
