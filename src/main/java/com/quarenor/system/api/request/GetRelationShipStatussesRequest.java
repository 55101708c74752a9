/*
 * Loads the relationship status table from the server and returns it in a Bundle under RESULT_KEY.
 * The call takes no request data, and the request has no fields, so its Parcel form is empty. The
 * answer is decoded as a map from string keys to string-to-string maps.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetRelationShipStatussesRequest extends Request {
    public static final String RESULT_KEY = "com.quarenor.services.executor.GetRelationShipStatussesExecutor.RESULT_KEY";

    @Override
    public Bundle executeRequest() throws ApiException {
        // The anonymous TypeToken subclass keeps the nested generic type that erasure would
        // otherwise lose. This lets the api client decode straight into HashMap<String,
        // HashMap<String, String>>; the cast that follows only restates that type.
        Type type = new TypeToken<HashMap<String, HashMap<String, String>>>(){}.getType();
        HashMap<String, HashMap<String, String>> result = (HashMap<String, HashMap<String, String>>) api.executeSingle(
                "userClustering.getRelationshipStatusses",
                null,
                type
        );

        Bundle bundle = new Bundle();
        // HashMap is Serializable, which is what lets the whole nested map go into the Bundle as a
        // single value.
        bundle.putSerializable(RESULT_KEY, result);

        return bundle;
    }

    public static Parcelable.Creator<GetRelationShipStatussesRequest> CREATOR = new Parcelable.Creator<GetRelationShipStatussesRequest>() {
        public GetRelationShipStatussesRequest createFromParcel(Parcel source) {
            return new GetRelationShipStatussesRequest(source);
        }

        public GetRelationShipStatussesRequest[] newArray(int size) {
            return new GetRelationShipStatussesRequest[size];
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

    public GetRelationShipStatussesRequest() {
    }

    private GetRelationShipStatussesRequest(Parcel in) {
    }
}
