/*
 * Tells the server through "qa.skipQuestion" to skip one question, identified by a long id, and
 * returns only the success flag. The id is the single value carried in the Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class SkipQuestionRequest extends Request implements Parcelable {

    private final long mQuestionId;

    public SkipQuestionRequest(final long questionId) {
        mQuestionId = questionId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> map = new HashMap<>();
        // The long id is boxed to a Long and sent under the key "questionid".
        map.put("questionid", mQuestionId);
        SuccessResponse response = api.executeSingle("qa.skipQuestion", map, SuccessResponse.class);

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SkipQuestionRequest> CREATOR = new Creator<SkipQuestionRequest>() {
        public SkipQuestionRequest createFromParcel(Parcel source) {
            return new SkipQuestionRequest(source);
        }

        public SkipQuestionRequest[] newArray(int size) {
            return new SkipQuestionRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written as a long, and the Parcel constructor must read it with readLong to
        // stay aligned.
        dest.writeLong(mQuestionId);
    }

    private SkipQuestionRequest(Parcel in) {
        mQuestionId = in.readLong();
    }
}
