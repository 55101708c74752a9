/*
 * Requests the match score between the current user and one other user from the
 * "qa.getMatchScoreForUser" API method and returns the score with a success flag. The target user
 * id is passed to the UserIdRequest superclass, read back from there as mUserid, and is the only
 * state written to the parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.MatchScoreResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class GetMatchScoreForUserRequest extends UserIdRequest {
    /**
     * Holds the same string as GetHighestPossibleMatchScoreRequest.SCORE, so results from either
     * request can be read with one key.
     */
    public static final String SCORE = "com.quarenor.services.executor.GetHighestPossibleMatchScoreRequest.SCORE";

    public GetMatchScoreForUserRequest(String mUserid) {
        super(mUserid);
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        // mUserid is the inherited field filled by the superclass constructor.
        params.put("userid", mUserid);

        MatchScoreResponse response = api.executeSingle("qa.getMatchScoreForUser",
                params, MatchScoreResponse.class);

        Bundle bundle = new Bundle();
        // Only the score is copied out of the response, not the whole object.
        bundle.putSerializable(SCORE, response.getScore());
        bundle.putBoolean(RESULT_SUCCESS, true);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The user id is the only value written; the parcel constructor reads it back.
        dest.writeString(mUserid);
    }

    public static Parcelable.Creator<GetMatchScoreForUserRequest> CREATOR = new Parcelable.Creator<GetMatchScoreForUserRequest>() {
        public GetMatchScoreForUserRequest createFromParcel(Parcel in) {
            return new GetMatchScoreForUserRequest(in);
        }

        public GetMatchScoreForUserRequest[] newArray(int size) {
            return new GetMatchScoreForUserRequest[size];
        }
    };

    private GetMatchScoreForUserRequest(Parcel in) {
        // Passes the string read back to the superclass constructor, the same path the public
        // constructor uses.
        super(in.readString());
    }
}
