/*
 * Fetches the questions for a given user id, with optional paging, and returns them plus their
 * count in a Bundle. It follows the self variant but adds the user id to both the request map and
 * the Parcel. Its result key has the same string value as
 * GetQuestionsForSelfRequest.RESULT_QUESTIONS, so code that reads either result can use the same
 * key.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Questions;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class GetQuestionsForUserRequest extends PaginatedSearchRequest {


    public static final String RESULT_QUESTIONS = "RESULT_QUESTIONS";


    public static final String USER_ID_PARAM = "USER_ID_PARAM";
    public static final String LIMIT_PARAM = "LIMIT_PARAM";
    public static final String START_PARAM = "START_PARAM";

    public static final String PARAM_PAGER = "PARAM_PAGER";
    private final String mUserid;

    public GetQuestionsForUserRequest(String userid, Pager pager) {
        super(pager);
        mUserid = userid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> requestData = new HashMap<>();
        if (mPager != null) {
            requestData.put("limit", mPager.getPageSize());
            requestData.put("start", mPager.getStartPageIndex());
        }
        // The user id is added whether or not a pager exists, and even when it is null. Paging
        // fields and the id are independent of each other.
        requestData.put("userid", mUserid);

        Questions questions = api.executeSingle(
            "qa.getQuestionsForUser",
            requestData,
            Questions.class
        );

        Bundle result = new Bundle();
        result.putSerializable(RESULT_QUESTIONS, questions);
        // count equals questions.size(). For example, 15 returned questions give count 15.
        result.putInt("count", questions.size());

        return result;
    }

    public static Parcelable.Creator<GetQuestionsForUserRequest> CREATOR = new Parcelable.Creator<GetQuestionsForUserRequest>() {
        public GetQuestionsForUserRequest createFromParcel(Parcel source) {
            return new GetQuestionsForUserRequest(source);
        }

        public GetQuestionsForUserRequest[] newArray(int size) {
            return new GetQuestionsForUserRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is pager first, then user id, and the Parcel constructor reads them in
        // the same order. If only one side were reordered, readSerializable would receive the user
        // id string instead of the Pager.
        dest.writeSerializable(mPager);
        dest.writeString(mUserid);
    }

    private GetQuestionsForUserRequest(Parcel in) {
        super((Pager) in.readSerializable());
        mUserid = in.readString();
    }
}
