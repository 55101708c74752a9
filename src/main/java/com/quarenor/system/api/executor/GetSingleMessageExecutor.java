/*
 * Fetches one message by its thread id and message id through an authorized API call, and returns
 * it as a Parcelable in a Bundle under RESULT. The two ids are the only state. They are set by the
 * public constructor or restored from a Parcel, so the executor can be passed around as a
 * Parcelable and run later through execute.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.system.logging.Timber;
import com.quarenor.model.data.Message;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class GetSingleMessageExecutor extends Executor {

    public static final String RESULT = "com.quarenor.services.executor.GetSingleMessageExecutor.RESULT";
    private final String mThreadid;

    private final String mMessageid;

    public GetSingleMessageExecutor(String threadid, String messageid) {
        super();
        this.mThreadid = threadid;
        this.mMessageid = messageid;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        Bundle bundle = new Bundle();
        try {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("threadid", mThreadid);
            requestParams.put("messageid", mMessageid);

            // Both ids go into the map even when null, because HashMap accepts null values, and
            // the response is deserialized directly into Message.
            Message message = manager.executeSingleAuthorized("Messages.getMessage", requestParams,
                    Message.class);
            Timber.d("Results: " + message.toString());

            bundle.putParcelable(RESULT, message);
        } catch (Exception ex) {
            throw new ApiException(ex);
        }

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these two strings back in this same order, so any new field
        // must be written and read at matching positions.
        dest.writeString(this.mThreadid);
        dest.writeString(this.mMessageid);
    }

    private GetSingleMessageExecutor(Parcel in) {
        super();
        this.mThreadid = in.readString();
        this.mMessageid = in.readString();
    }

    public static Parcelable.Creator<GetSingleMessageExecutor> CREATOR = new Parcelable.Creator<GetSingleMessageExecutor>() {
        @Override
        public GetSingleMessageExecutor createFromParcel(Parcel source) {
            return new GetSingleMessageExecutor(source);
        }

        @Override
        public GetSingleMessageExecutor[] newArray(int size) {
            return new GetSingleMessageExecutor[size];
        }
    };
}
