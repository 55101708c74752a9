/*
 * Sends a list of tracking events to the stats service as one logEvent request per event, all in a
 * single authorized multi call. The bundle reports true under RESULT_KEY once the call returns. A
 * failed call surfaces as ApiException, and then no bundle is returned. The event list is
 * parcelled as a serializable ArrayList.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.Tracking;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogStatsExecutor extends Executor {
    public static final String RESULT_KEY = "com.quarenor.services.executor.LogStatsExecutor.RESULT_KEY";

    private final ArrayList<Tracking> mList;

    public LogStatsExecutor(ArrayList<Tracking> list) {
        mList = list;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        final String method = "stats.logEvent";
        final List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();

        // An empty list produces an empty request list, which is passed on as is.
        for (Tracking event : mList) {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("type", event.getCategory());
            requestParams.put("action", event.getAction());
            requestParams.put("subaction", event.getLabel());
            // Concatenating with an empty string sends the value as text, so 3 becomes "3".
            requestParams.put("value", "" + event.getValue());
            requestParams.put("timestamp", event.getTimestamp());
            apiRequests.add(new ApiRequest(method, requestParams, SuccessResponse.class));
        }

        // The responses to the individual requests are not inspected.
        manager.executeMultipleAuthorized(apiRequests);

        Bundle result = new Bundle();
        result.putBoolean(RESULT_KEY, true);

        return result;
    }

    // ___________________________________________________________________
    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list and its Tracking elements must be serializable, and the private constructor
        // casts the list back.
        dest.writeSerializable(mList);
    }

    private LogStatsExecutor(Parcel in) {
        mList = (ArrayList<Tracking>) in.readSerializable();
    }

    public static Parcelable.Creator<LogStatsExecutor> CREATOR = new Parcelable.Creator<LogStatsExecutor>() {
        @Override
        public LogStatsExecutor createFromParcel(Parcel source) {
            return new LogStatsExecutor(source);
        }

        @Override
        public LogStatsExecutor[] newArray(int size) {
            return new LogStatsExecutor[size];
        }
    };
}
