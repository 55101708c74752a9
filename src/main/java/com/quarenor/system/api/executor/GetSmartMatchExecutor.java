/*
 * Asks the server, without authorization, whether a smart match exists, and returns the answer in
 * a Bundle. The executor has no fields, so writeToParcel writes nothing and the Parcel constructor
 * ignores its source.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SmartMatchResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class GetSmartMatchExecutor extends Executor implements Parcelable {

    public static final String USER = "com.quarenor.services.executor.USER";
    public static final String TIMELEFT = "com.quarenor.services.executor.TIMELEFT";

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {


        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        // An empty parameter map is sent rather than null.
        SmartMatchResponse result = manager.executeSingleUnauthorized("smartmatch.get", requestParams, SmartMatchResponse.class);
        Bundle response = new Bundle();
        // The inherited RESULT_SUCCESS key is always set. USER and TIMELEFT are added only when a
        // match exists, so a reader must check the flag first; otherwise getInt on TIMELEFT
        // returns the default of 0.
        response.putBoolean(RESULT_SUCCESS, result.isHasSmartMatch());
        if(result.isHasSmartMatch()){
            response.putSerializable(USER, result.getTouser());
            response.putInt(TIMELEFT, result.getTtl());
        }
        return response;
    }



    public GetSmartMatchExecutor() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private GetSmartMatchExecutor(Parcel in) {
        super();
    }

    public static Parcelable.Creator<GetSmartMatchExecutor> CREATOR = new Parcelable.Creator<GetSmartMatchExecutor>() {
        @Override
        public GetSmartMatchExecutor createFromParcel(Parcel source) {
            return new GetSmartMatchExecutor(source);
        }

        @Override
        public GetSmartMatchExecutor[] newArray(int size) {
            return new GetSmartMatchExecutor[size];
        }
    };
}
