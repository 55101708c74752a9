/*
 * Submits an answer to a question, optionally with an explanation, marked as either a new answer
 * or an edit. It returns the server's success flag and reason. Its four fields are written to and
 * read from a Parcel in the same order, so the executor can be rebuilt before it runs.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class AnswerQuestionExecutor extends Executor {

    private final String mQuestionid;
    private final String mAnswerid;
    private final boolean mIsedit;
    /**
     * Not final and may stay null, since only the four-argument constructor sets it.
     */
    private String mExplanation;

    public AnswerQuestionExecutor(String questionid, String answerid, boolean isedit) {
        mQuestionid = questionid;
        mAnswerid = answerid;
        mIsedit = isedit;
    }

    public AnswerQuestionExecutor(String questionid, String answerid, boolean isedit, String explanation) {
        mQuestionid = questionid;
        mAnswerid = answerid;
        mIsedit = isedit;
        mExplanation = explanation;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        final HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("questionid", mQuestionid);
        requestParams.put("answerid", mAnswerid);
        // The edit flag goes to the server as 1 or 0, not as a boolean.
        requestParams.put("isedit", mIsedit ? 1 : 0);
        // A null explanation is left out of the request entirely rather than sent empty.
        if (mExplanation != null) requestParams.put("explanation", mExplanation);

        SuccessResponse apiResponse = manager.executeSingleAuthorized("Questions.answerQuestion", requestParams, SuccessResponse.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, apiResponse.isSuccess());
        bundle.putString(RESULT_REASON, apiResponse.getReason());
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mQuestionid);
        dest.writeString(this.mAnswerid);
        dest.writeByte(mIsedit ? (byte) 1 : 0);
        // writeString accepts null and readString returns it as null, so a missing explanation
        // survives the Parcel and is still left out after rebuilding.
        dest.writeString(this.mExplanation);
    }

    private AnswerQuestionExecutor(Parcel in) {
        this.mQuestionid = in.readString();
        this.mAnswerid = in.readString();
        // The flag was stored as a byte, 1 or 0; any non-zero byte reads back as true.
        this.mIsedit = in.readByte() != 0;
        this.mExplanation = in.readString();
    }

    public static Parcelable.Creator<AnswerQuestionExecutor> CREATOR = new Parcelable.Creator<AnswerQuestionExecutor>() {

        public AnswerQuestionExecutor createFromParcel(Parcel source) {
            return new AnswerQuestionExecutor(source);
        }

        public AnswerQuestionExecutor[] newArray(int size) {
            return new AnswerQuestionExecutor[size];
        }
    };
}
