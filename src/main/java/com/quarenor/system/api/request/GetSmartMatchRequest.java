/*
 * Asks the server whether a smart match is available and reports the answer in a Bundle. The
 * has-match flag is stored under the inherited RESULT_SUCCESS key. The matched user and the time
 * left are added only when that flag is true. The request has no fields, so its Parcel form is
 * empty.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SmartMatchResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class GetSmartMatchRequest extends Request implements Parcelable {

    public static final String USER = "com.quarenor.services.executor.USER";
    public static final String TIMELEFT = "com.quarenor.services.executor.TIMELEFT";

    public GetSmartMatchRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {

        // An empty map is sent as request data; no parameters are added to it.
        Map<String, Object> requestData = new HashMap<>();
        SmartMatchResponse response = api.executeSingle(
                "smartmatch.get",
                requestData,
                SmartMatchResponse.class
        );

        Bundle result = new Bundle();

        result.putBoolean(RESULT_SUCCESS, response.isHasSmartMatch());
        // Callers must check RESULT_SUCCESS first. When it is false, USER is absent and
        // getInt(TIMELEFT) returns the default 0, which looks the same as a match with no time
        // left.
        if (response.isHasSmartMatch()) {
            result.putSerializable(USER, response.getTouser());
            result.putInt(TIMELEFT, response.getTtl());
        }

        return result;
    }

    public static Creator<GetSmartMatchRequest> CREATOR = new Creator<GetSmartMatchRequest>() {
        public GetSmartMatchRequest createFromParcel(Parcel source) {
            return new GetSmartMatchRequest(source);
        }

        public GetSmartMatchRequest[] newArray(int size) {
            return new GetSmartMatchRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private GetSmartMatchRequest(Parcel in) {
    }
}
