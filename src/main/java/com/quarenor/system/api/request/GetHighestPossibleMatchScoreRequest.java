/*
 * Requests the highest possible match score from the "qa.getHighestPossibleMatchScore" API method
 * and returns only the score value, together with a success flag, in a Bundle. The request carries
 * no parameters, so its parcel form is empty.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.MatchScoreResponse;
import com.quarenor.model.exception.ApiException;

public class GetHighestPossibleMatchScoreRequest extends Request {
    public static final String SCORE = "com.quarenor.services.executor.GetHighestPossibleMatchScoreRequest.SCORE";

    public GetHighestPossibleMatchScoreRequest() {
        super();
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        // Null params because this method takes no arguments.
        MatchScoreResponse response = api.executeSingle("qa.getHighestPossibleMatchScore",
                null, MatchScoreResponse.class);

        Bundle bundle = new Bundle();
        // Only the score is copied out of the response; putSerializable means whatever getScore
        // returns must be Serializable.
        bundle.putSerializable(SCORE, response.getScore());
        // Set only on this path; an ApiException thrown by the call skips it and propagates.
        bundle.putBoolean(RESULT_SUCCESS, true);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<GetHighestPossibleMatchScoreRequest> CREATOR = new Parcelable.Creator<GetHighestPossibleMatchScoreRequest>() {
        public GetHighestPossibleMatchScoreRequest createFromParcel(Parcel in) {
            return new GetHighestPossibleMatchScoreRequest(in);
        }

        public GetHighestPossibleMatchScoreRequest[] newArray(int size) {
            return new GetHighestPossibleMatchScoreRequest[size];
        }
    };

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    private GetHighestPossibleMatchScoreRequest(Parcel in) {
    }
}
