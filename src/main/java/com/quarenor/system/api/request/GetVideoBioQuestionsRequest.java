/*
 * Fetches the video bio questions for one user id and returns the whole VideoBioResponse in a
 * Bundle under RESULT_KEY. The user id is the only state: it is sent as "userId" and is the only
 * value written to and read from the Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.VideoBioResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class GetVideoBioQuestionsRequest extends Request {
    public static final String RESULT_KEY = "GetVideoBioQuestionsRequest";

    private final String userId;

    public GetVideoBioQuestionsRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> requestData = new HashMap<>();
        // This key is spelled "userId", which differs from the "userid" key sent by the questions
        // and rules requests. Keep the spelling as is when copying code between them.
        requestData.put("userId", userId);

        VideoBioResponse videoBioResponse = api.executeSingle("Videobio.getQuestions", requestData, VideoBioResponse.class);
        Bundle bundle = new Bundle();
        // The response is stored whole, so callers unpack the questions from it themselves.
        bundle.putSerializable(RESULT_KEY, videoBioResponse);
        return bundle;
    }

    public static final Parcelable.Creator<GetVideoBioQuestionsRequest> CREATOR = new Parcelable.Creator<GetVideoBioQuestionsRequest>() {
        public GetVideoBioQuestionsRequest createFromParcel(Parcel source) {
            return new GetVideoBioQuestionsRequest(source);
        }

        public GetVideoBioQuestionsRequest[] newArray(int size) {
            return new GetVideoBioQuestionsRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
    }

    protected GetVideoBioQuestionsRequest(Parcel in) {
        this.userId = in.readString();
    }
}
