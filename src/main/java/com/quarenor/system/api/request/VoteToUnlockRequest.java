/*
 * Asks the server, through messages.voteToUnlockConversation, to count a vote toward unlocking the
 * conversation with the given thread id. It reports only whether the call succeeded. The thread id
 * is the sole state and is parceled as a single string.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class VoteToUnlockRequest extends Request{


    private final String threadid;

    public VoteToUnlockRequest(String threadid) {
        this.threadid = threadid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("threadid", threadid);

        final SuccessResponse success = api.executeSingle("messages.voteToUnlockConversation", params, SuccessResponse.class);

        final Bundle outBundle = new Bundle();
        // Callers read the outcome under RESULT_SUCCESS. Nothing else from the response is passed
        // on.
        outBundle.putBoolean(RESULT_SUCCESS, success.isSuccess());

        return outBundle;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(threadid);
    }

    /**
     * Creates a {@code Parcelable.Creator} implementation for {@code VoteToUnlockRequest}
     */
    public static Parcelable.Creator<VoteToUnlockRequest> CREATOR = new Parcelable.Creator<VoteToUnlockRequest>() {
        public VoteToUnlockRequest createFromParcel(Parcel in) {
            return new VoteToUnlockRequest(in);
        }

        public VoteToUnlockRequest[] newArray(int size) {
            return new VoteToUnlockRequest[size];
        }
    };

    private VoteToUnlockRequest(Parcel in) {
        // Reads back the thread id written by writeToParcel. The field is final, so this
        // constructor must assign it exactly once.
        this.threadid = in.readString();
    }

}
