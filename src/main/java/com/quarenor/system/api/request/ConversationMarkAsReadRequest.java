/*
 * Tells the server to mark one message thread as read and returns the server's success flag. The
 * thread id is the only parceled field.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class ConversationMarkAsReadRequest extends Request {

    private final String mThreadId;

    public ConversationMarkAsReadRequest(final String threadId) {
        this.mThreadId = threadId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Map<String, String> params = new HashMap<>();
        // The id is sent as a string here, whereas the conversation search sends its thread id
        // parsed as an int.
        params.put("threadid", mThreadId);

        // An ApiException from this call propagates, so no bundle is returned in that case.
        final SuccessResponse response = api.executeSingle("messages.markAsRead", params, SuccessResponse.class);
        final Bundle result = new Bundle();
        // RESULT_SUCCESS is the only key set on the result.
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mThreadId);
    }

    public static Parcelable.Creator<ConversationMarkAsReadRequest> CREATOR = new Parcelable.Creator<ConversationMarkAsReadRequest>() {
        public ConversationMarkAsReadRequest createFromParcel(Parcel source) {
            return new ConversationMarkAsReadRequest(source);
        }

        public ConversationMarkAsReadRequest[] newArray(int size) {
            return new ConversationMarkAsReadRequest[size];
        }
    };
    private ConversationMarkAsReadRequest(Parcel in) {
        // Reads the single string that writeToParcel wrote.
        this.mThreadId = in.readString();
    }
}
