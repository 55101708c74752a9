/*
 * Fetches rules for several users in a single call and returns them as a map from string keys to
 * Rules, together with a success flag. The list of user ids is the only state. It is sent as the
 * "userids" field and is the only value stored when the request is parcelled.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Rules;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetRulesForUsersRequest extends Request
        implements Parcelable {
    private final ArrayList<String> userids;
    public static final String RULES = "com.quarenor.services.executor.GetRulesForUsersRequest.RULES";

    public GetRulesForUsersRequest(ArrayList<String> userids) {
        this.userids = userids;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> requestData = new HashMap<>();

        // The whole list is put in as one value under a single key, rather than as one entry per
        // id.
        requestData.put("userids", userids);

        Type type = new TypeToken<HashMap<String, Rules>>(){}.getType();
        HashMap<String, Rules> rules = (HashMap<String, Rules>) api.executeSingle(
                "user.getMultipleRules",
                requestData,
                type
        );

        Bundle result = new Bundle();
        result.putSerializable(RULES, rules);
        // RESULT_SUCCESS, inherited from Request, is set to true every time the call returns. A
        // failed call shows up as an ApiException thrown from executeSingle, not as a false flag.
        result.putBoolean(RESULT_SUCCESS, true);

        return result;
    }

    public static final Creator<GetRulesForUsersRequest> CREATOR = new Creator<GetRulesForUsersRequest>() {
        @Override
        public GetRulesForUsersRequest createFromParcel(Parcel source) {
            return new GetRulesForUsersRequest(source);
        }

        @Override
        public GetRulesForUsersRequest[] newArray(int size) {
            return new GetRulesForUsersRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList and createStringArrayList are a matched pair. A null list is written as
        // a marker and read back as null, and an empty list comes back as an empty list.
        dest.writeStringList(this.userids);
    }

    protected GetRulesForUsersRequest(Parcel in) {
        this.userids = in.createStringArrayList();
    }
}
