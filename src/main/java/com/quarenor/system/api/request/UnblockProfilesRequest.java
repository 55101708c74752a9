/*
 * Unblocks a list of users in one batch and removes each successfully unblocked id from the local
 * blocked-profiles table. executeRequest queues one "User.unblock" call per id. processApiResult
 * turns the response into a list, pairs each success flag with the id at the same position, and
 * deletes matching rows through the ContentResolver. The flags come back under RESULT as a boolean
 * array.
 */
package com.quarenor.system.api.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.sql.profilesblocked.ProfilesblockedSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnblockProfilesRequest extends Request {

    public static final String NAME = "UnblockProfilesExecutor";

    /**
     * Bundle key for the boolean array; entry i is the outcome for the i-th response.
     */
    public static final String RESULT = "RESULT";

    private final ArrayList<String> mUserids;

    public UnblockProfilesRequest(ArrayList<String> userids) {
        mUserids = userids;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Bundle resultBundle = new Bundle();
        // With no ids nothing is sent and the bundle has no RESULT key, so getBooleanArray(RESULT)
        // returns null rather than an empty array.
        if (mUserids.isEmpty()) {
            return resultBundle;
        }
        List<ApiRequest> requests = new ArrayList<>();
        for (String userid : mUserids) {
            // Each call gets its own map; sharing one map would make every request carry the last
            // id.
            Map<String, Object> params = new HashMap<>(1);
            params.put("userid", userid);
            requests.add(new ApiRequest("User.unblock", params, SuccessResponse.class));
        }
        // All requests use the method name "User.unblock", so the batch's results arrive under
        // that single key.
        Map<String, ?> response = api.executeMultiple(requests);
        boolean[] result = processApiResult(context, response, mUserids);
        resultBundle.putBooleanArray(RESULT, result);
        return resultBundle;
    }

    // The API returns a single response for one request and a list for several
    @SuppressWarnings("unchecked")
    private boolean[] processApiResult(Context context, Map<String, ?> response, ArrayList<String> userids) {
        List<SuccessResponse> successResponses;
        Object unblockResponse = response.get("User.unblock");
        // For example, for ids ["a","b"] the value is a list of two responses, and for ["a"] it is
        // one SuccessResponse, which the else branch wraps so both shapes share the loop below.
        if (unblockResponse instanceof List) {
            successResponses = (List<SuccessResponse>) unblockResponse;
        } else {
            successResponses = new ArrayList<>();
            successResponses.add((SuccessResponse) unblockResponse);
        }
        final int successResponseCount = successResponses.size();
        // Sized by the number of responses, not the number of ids.
        boolean[] result = new boolean[successResponseCount];
        for (int i = 0; i < successResponseCount; i++) {
            result[i] = successResponses.get(i).isSuccess();
            if (result[i]) {
                // Pairs by position, which relies on the responses coming back in the order the
                // requests were queued.
                String userid = userids.get(i);
                // Removes the local blocked-profile rows for this id only when the server reported
                // success; ids whose unblock failed stay in the table.
                new ProfilesblockedSelection().userid(userid).delete(context.getContentResolver());
            }
        }
        return result;
    }

    public static Parcelable.Creator<UnblockProfilesRequest> CREATOR = new Parcelable.Creator<UnblockProfilesRequest>() {
        @Override
        public UnblockProfilesRequest createFromParcel(Parcel source) {
            return new UnblockProfilesRequest(source);
        }

        @Override
        public UnblockProfilesRequest[] newArray(int size) {
            return new UnblockProfilesRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes through Java serialization, and the Parcel constructor casts it back to an
        // ArrayList of strings.
        dest.writeSerializable(this.mUserids);
    }

    @SuppressWarnings("unchecked")
    private UnblockProfilesRequest(Parcel in) {
        mUserids = (ArrayList<String>) in.readSerializable();
    }
}
