/*
 * Sends one authorized request that marks the thread given at construction as read, and returns
 * the server's success flag under RESULT_SUCCESS. The thread id is its only state. It is written
 * to a Parcel and read back, so the executor can be passed between Android components before
 * execute runs.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks a message thread as read.
 */
public class ConversationMarkAsReadExecutor extends Executor {

    public static Parcelable.Creator<ConversationMarkAsReadExecutor> CREATOR = new Parcelable.Creator<ConversationMarkAsReadExecutor>() {
        public ConversationMarkAsReadExecutor createFromParcel(Parcel in) {
            return new ConversationMarkAsReadExecutor(in);
        }

        public ConversationMarkAsReadExecutor[] newArray(int size) {
            return new ConversationMarkAsReadExecutor[size];
        }
    };
    /**
     * Service params
     */
    private final String mThreadId;

    public ConversationMarkAsReadExecutor(final String threadId) {
        mThreadId = threadId;
    }

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {
        final Map<String, Object> requestParams = new HashMap<>();
        // The id goes into the request as the string it was given, without parsing, unlike the
        // thread ids the conversation and delete executors turn into ints.
        requestParams.put("threadid", mThreadId);
        final SuccessResponse response = manager.executeSingleAuthorized(
                "messages.markAsRead", requestParams, SuccessResponse.class);
        final Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes only the thread id; the private Parcel constructor reads it back in the same
        // position.
        dest.writeString(mThreadId);
    }

    private ConversationMarkAsReadExecutor(final Parcel in) {
        mThreadId = in.readString();
    }
}
