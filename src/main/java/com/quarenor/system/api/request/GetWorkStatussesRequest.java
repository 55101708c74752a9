/*
 * Loads the list of work statuses from the server and returns it in a Bundle under RESULT_KEY.
 * Each entry is decoded as a string-to-string map. The request sends no data and has no fields, so
 * its Parcel form is empty.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class GetWorkStatussesRequest extends Request {
    public static final String RESULT_KEY = "com.quarenor.services.executor.GetWorkStatussesExecutor.RESULT_KEY";

    @Override
    public Bundle executeRequest() throws ApiException {
        // The TypeToken carries ArrayList<HashMap<String, String>> past type erasure so the api
        // client can decode the nested list. The cast only restates that type. Both ArrayList and
        // HashMap are Serializable, which the Bundle needs in order to store the result.
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
        ArrayList<HashMap<String, String>> result = (ArrayList<HashMap<String, String>>) api.executeSingle(
                "userClustering.getWorkStatusses",
                null,
                type
        );

        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_KEY, result);

        return bundle;
    }

    public static Parcelable.Creator<GetWorkStatussesRequest> CREATOR = new Parcelable.Creator<GetWorkStatussesRequest>() {
        public GetWorkStatussesRequest createFromParcel(Parcel source) {
            return new GetWorkStatussesRequest(source);
        }

        public GetWorkStatussesRequest[] newArray(int size) {
            return new GetWorkStatussesRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, and the Parcel constructor reads nothing to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public GetWorkStatussesRequest() {
    }

    private GetWorkStatussesRequest(Parcel in) {
    }
}
