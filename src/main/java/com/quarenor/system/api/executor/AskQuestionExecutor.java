/*
 * Sends one authorized "Questions.askQuestion" call carrying a user id and a question id, and
 * returns the server's success flag and reason in a Bundle. The executor is Parcelable:
 * writeToParcel writes the user id and then the question id, and the private Parcel constructor
 * reads them back in that same order, so CREATOR can rebuild an equal executor.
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
import java.util.Map;

public class AskQuestionExecutor extends UserIdExecutor {
    private final String mQuestionid;

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {
        // Both ids go in as given; a null id is put into the map as a null value rather than being
        // left out.
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("userid", mUserid);
        requestParams.put("questionid", mQuestionid);

        final SuccessResponse apiResponse;

        apiResponse = manager.executeSingleAuthorized("Questions.askQuestion",
                requestParams, SuccessResponse.class);

        final Bundle bundle = new Bundle();

        // RESULT_SUCCESS and RESULT_REASON are inherited keys; the reason is copied even when the
        // success flag is true.
        bundle.putBoolean(RESULT_SUCCESS, apiResponse.isSuccess());
        bundle.putString(RESULT_REASON, apiResponse.getReason());

        return bundle;
    }

    public AskQuestionExecutor(String userid, String questionid) {
        super(userid);
        mQuestionid = questionid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor; swapping either
        // side would swap the user id and question id on restore.
        dest.writeString(mUserid);
        dest.writeString(mQuestionid);
    }

    public static Parcelable.Creator<AskQuestionExecutor> CREATOR = new Parcelable.Creator<AskQuestionExecutor>() {

        @Override
        public AskQuestionExecutor createFromParcel(final Parcel source) {
            return new AskQuestionExecutor(source);
        }

        @Override
        public AskQuestionExecutor[] newArray(final int size) {
            return new AskQuestionExecutor[size];
        }
    };

    private AskQuestionExecutor(final Parcel in) {
        super(in.readString());
        mQuestionid = in.readString();
    }

}
