/*
 * Fetches the next question from the "qa.getNextQuestion" API method and returns it in a Bundle
 * under RESULT_QUESTION. The request takes no parameters, so its parcel form is empty.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Question;
import com.quarenor.model.exception.ApiException;

public class GetNewQuestionRequest extends Request implements Parcelable {
    public static final String RESULT_QUESTION = "RESULT_QUESTION";

    public GetNewQuestionRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        // Null params because the method takes no arguments.
        Question question = api.executeSingle("qa.getNextQuestion", null, Question.class);

        Bundle bundle = new Bundle();
        // No RESULT_SUCCESS flag is set; an ApiException thrown by the call propagates to the
        // caller.
        bundle.putSerializable(RESULT_QUESTION, question);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<GetNewQuestionRequest> CREATOR = new Parcelable.Creator<GetNewQuestionRequest>() {
        public GetNewQuestionRequest createFromParcel(Parcel in) {
            return new GetNewQuestionRequest(in);
        }

        public GetNewQuestionRequest[] newArray(int size) {
            return new GetNewQuestionRequest[size];
        }
    };

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    private GetNewQuestionRequest(Parcel in) {
    }
}
