package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sends the current user's answer to a question: the answer, the answers accepted from others,
 * their importance, whether the answer is private, and an explanation.
 */
public class AnswerQuestionRequest extends Request {

    public static Parcelable.Creator<AnswerQuestionRequest> CREATOR = new Parcelable.Creator<AnswerQuestionRequest>() {

        @Override
        public AnswerQuestionRequest createFromParcel(Parcel parcel) {
            return new AnswerQuestionRequest(parcel);
        }

        @Override
        public AnswerQuestionRequest[] newArray(int size) {
            return new AnswerQuestionRequest[size];
        }
    };

    private final long mQuestionId;
    private final int mAnswer;
    private final ArrayList<Integer> mAccepted;
    private final int mImportance;
    private final boolean mPrivate;
    private final String mExplanation;

    public AnswerQuestionRequest(long questionId, int answer, Set<Integer> accepted, int importance, boolean isPrivate, String explanation) {
        mQuestionId = questionId;
        mAnswer = answer;
        mAccepted = new ArrayList<Integer>(accepted);
        mImportance = importance;
        mPrivate = isPrivate;
        mExplanation = explanation;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("questionid", mQuestionId);
        params.put("answer", mAnswer);
        params.put("accepted", mAccepted);
        params.put("importance", mImportance);
        params.put("private", mPrivate);
        if (mExplanation != null) params.put("explanation", mExplanation);
        SuccessResponse response = api.executeSingle("qa.answerQuestion", params, SuccessResponse.class);

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(mQuestionId);
        parcel.writeInt(mAnswer);
        parcel.writeList(mAccepted);
        parcel.writeInt(mImportance);
        parcel.writeInt(mPrivate ? 1 : 0);
        parcel.writeString(mExplanation);
    }

    @SuppressWarnings("unchecked")
    private AnswerQuestionRequest(Parcel parcel) {
        mQuestionId = parcel.readLong();
        mAnswer = parcel.readInt();
        mAccepted = parcel.readArrayList(Integer.class.getClassLoader());
        mImportance = parcel.readInt();
        mPrivate = parcel.readInt() == 1;
        mExplanation = parcel.readString();
    }
}
