/*
 * Calls qa.getQuestionsForMe, which takes no user id and only optional paging, and returns the
 * questions plus their count in a Bundle. Paging comes from the Pager held by the
 * PaginatedSearchRequest parent. That Pager is the only value written to the Parcel, so a rebuilt
 * request asks for the same page again.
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

public class GetQuestionsForSelfRequest extends PaginatedSearchRequest {

    public static final String RESULT_QUESTIONS = "RESULT_QUESTIONS";

    public GetQuestionsForSelfRequest(Pager pager) {
        super(pager);
    }

    @Override
    public Bundle executeRequest() throws ApiException {

        Map<String, Object> requestData = new HashMap<>();
        // With a null pager, neither limit nor start is added, so the request map stays empty and
        // carries no paging fields at all.
        if (mPager != null) {
            requestData.put("limit", mPager.getPageSize());
            requestData.put("start", mPager.getStartPageIndex());
        }

        Questions questions = api.executeSingle(
                "qa.getQuestionsForMe",
                requestData,
                Questions.class
        );

        Bundle result = new Bundle();
        result.putSerializable(RESULT_QUESTIONS, questions);
        // count mirrors questions.size(). For example, a page of 20 questions gives count 20, so
        // callers can read the size without unpacking the serialized collection.
        result.putInt("count", questions.size());
        return result;
    }

    public static Parcelable.Creator<GetQuestionsForSelfRequest> CREATOR = new Parcelable.Creator<GetQuestionsForSelfRequest>() {
        public GetQuestionsForSelfRequest createFromParcel(Parcel source) {
            return new GetQuestionsForSelfRequest(source);
        }

        public GetQuestionsForSelfRequest[] newArray(int size) {
            return new GetQuestionsForSelfRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Pager goes through Java serialization, and the constructor casts it back. A null
        // pager round-trips as null, which keeps the no-paging case intact after rebuilding.
        dest.writeSerializable(mPager);
    }

    private GetQuestionsForSelfRequest(Parcel in) {
        super((Pager) in.readSerializable());
    }
}
