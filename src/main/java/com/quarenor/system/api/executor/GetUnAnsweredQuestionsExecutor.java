/*
 * Requests unanswered questions, sending the requested count, and returns them as an Integer-keyed
 * map under RESULT_QUESTIONS. The count is the only state and round-trips through a Parcel as an
 * int.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Question;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetUnAnsweredQuestionsExecutor extends Executor {

    public static final String RESULT_QUESTIONS = "RESULT_QUESTIONS";

    private final int mCount;

    public GetUnAnsweredQuestionsExecutor(int count) {
        super();
        this.mCount = count;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("count", mCount);

        // The anonymous TypeToken subclass keeps the full generic type HashMap<Integer, Question>,
        // which a plain Class cannot express. The API layer can then deserialize both the Integer
        // keys and the Question values.
        Type type = new TypeToken<HashMap<Integer, Question>>() {
        }.getType();

        HashMap<Integer, Question> questions = manager.executeSingleAuthorized("Questions.getUnAnsweredQuestions", requestParams, type);

        Bundle bundle = new Bundle();
        // HashMap is Serializable, so the whole map fits in one Bundle entry.
        bundle.putSerializable(RESULT_QUESTIONS, questions);

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay paired with readInt in the Parcel constructor.
        dest.writeInt(this.mCount);
    }

    private GetUnAnsweredQuestionsExecutor(Parcel in) {
        super();
        this.mCount = in.readInt();
    }

    public static Parcelable.Creator<GetUnAnsweredQuestionsExecutor> CREATOR = new Parcelable.Creator<GetUnAnsweredQuestionsExecutor>() {
        @Override
        public GetUnAnsweredQuestionsExecutor createFromParcel(Parcel source) {
            return new GetUnAnsweredQuestionsExecutor(source);
        }

        @Override
        public GetUnAnsweredQuestionsExecutor[] newArray(int size) {
            return new GetUnAnsweredQuestionsExecutor[size];
        }
    };
}
