/*
 * Fetches one message, identified by a thread id and a message id, and returns it in a Bundle as a
 * Parcelable. The two ids are the request's only state. They are sent as "threadid" and
 * "messageid" and are written to the Parcel in that order. Any failure inside the call reaches
 * callers as an ApiException.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Message;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;

import java.util.HashMap;
import java.util.Map;

public class GetSingleMessageRequest extends Request {

    public static final String RESULT = "com.quarenor.services.executor.GetSingleMessageExecutor.RESULT";

    private final String mThreadid;
    private final String mMessageid;

    public GetSingleMessageRequest(String threadId, String messageId) {
        super();

        mThreadid = threadId;
        mMessageid = messageId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Bundle b = new Bundle();

        try {
            Map<String, Object> requestData = new HashMap<>();
            requestData.put("threadid", mThreadid);
            requestData.put("messageid", mMessageid);

            Message message = api.executeSingle(
                    "Messages.getMessage",
                    requestData,
                    Message.class
            );

            // Logs the fetched message through Timber at debug level before it is stored.
            Timber.d("Results: " + message.toString());

            // putParcelable is used here rather than putSerializable, so Message is passed as a
            // Parcelable.
            b.putParcelable(RESULT, message);
        } catch (Exception e) {
            throw new ApiException(e);
        }

        return b;
    }

    public static Parcelable.Creator<GetSingleMessageRequest> CREATOR = new Parcelable.Creator<GetSingleMessageRequest>() {
        public GetSingleMessageRequest createFromParcel(Parcel source) {
            return new GetSingleMessageRequest(source);
        }

        public GetSingleMessageRequest[] newArray(int size) {
            return new GetSingleMessageRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mThreadid);
        dest.writeString(mMessageid);
    }

    /**
     * Reads the thread id first and then the message id, the same order writeToParcel uses.
     */
    private GetSingleMessageRequest(Parcel in) {
        mThreadid = in.readString();
        mMessageid = in.readString();
    }
}
