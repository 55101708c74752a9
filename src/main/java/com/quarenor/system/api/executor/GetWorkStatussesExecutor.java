/*
 * Loads the list of work statuses through an authorized call without parameters. Each entry
 * arrives as its own string-to-string map, and the list is placed in a Bundle under RESULT_KEY.
 * The executor has no fields, so parceling writes and reads nothing.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class GetWorkStatussesExecutor extends Executor {

    public static final String RESULT_KEY = "com.quarenor.services.executor.GetWorkStatussesExecutor.RESULT_KEY";

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        String method = "userClustering.getWorkStatusses";
        // The TypeToken keeps the nested generic type, so each JSON object in the response becomes
        // a separate HashMap<String, String> inside the ArrayList.
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();

        ArrayList<HashMap<String, String>> workResponse = manager.executeSingleAuthorized(method, null, type);
        Bundle result = new Bundle();

        // ArrayList and HashMap are both Serializable, so the whole nested structure goes into one
        // Bundle entry.
        result.putSerializable(RESULT_KEY, workResponse);

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private GetWorkStatussesExecutor(Parcel in) {

    }

    public GetWorkStatussesExecutor() {
    }

    public static Parcelable.Creator<GetWorkStatussesExecutor> CREATOR = new Parcelable.Creator<GetWorkStatussesExecutor>() {
        @Override
        public GetWorkStatussesExecutor createFromParcel(Parcel source) {
            return new GetWorkStatussesExecutor(source);
        }

        @Override
        public GetWorkStatussesExecutor[] newArray(int size) {
            return new GetWorkStatussesExecutor[size];
        }
    };
}
