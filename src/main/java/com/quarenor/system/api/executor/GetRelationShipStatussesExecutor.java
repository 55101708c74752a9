/*
 * Fetches relationship statuses through a parameterless authorized
 * "userClustering.getRelationshipStatusses" call and returns the nested string map under
 * RESULT_KEY. The executor has no state, so writeToParcel writes nothing and the parcel
 * constructor just delegates to the default constructor.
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
import java.util.HashMap;

public class GetRelationShipStatussesExecutor extends Executor {

    public static final String RESULT_KEY = "com.quarenor.services.executor.GetRelationShipStatussesExecutor.RESULT_KEY";

    public static Parcelable.Creator<GetRelationShipStatussesExecutor> CREATOR = new Parcelable.Creator<GetRelationShipStatussesExecutor>() {
        @Override
        public GetRelationShipStatussesExecutor createFromParcel(Parcel source) {
            return new GetRelationShipStatussesExecutor(source);
        }

        @Override
        public GetRelationShipStatussesExecutor[] newArray(int size) {
            return new GetRelationShipStatussesExecutor[size];
        }
    };

    /**
     * default constructor
     */
    public GetRelationShipStatussesExecutor() {
        super();
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        String method = "userClustering.getRelationshipStatusses";
        // The TypeToken describes a two-level map of strings, so the JSON object is deserialized
        // into nested HashMaps, and those can be stored with putSerializable.
        Type t = new TypeToken<HashMap<String, HashMap<String, String>>>(){}.getType();
        
        HashMap<String, HashMap<String, String>> response = manager.executeSingleAuthorized(method, null, t);

        Bundle bundle = new Bundle();
        // HashMap implements Serializable, so the whole nested map is stored under one key; a null
        // response is stored as null.
        bundle.putSerializable(RESULT_KEY, response);
        
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private GetRelationShipStatussesExecutor(Parcel in) {
        this();
    }

}
