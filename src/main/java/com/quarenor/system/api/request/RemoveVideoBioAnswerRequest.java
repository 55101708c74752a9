/*
 * Removes the answer to one question from a video bio on the server, sending both ids as long
 * parameters, and returns only the success flag under Request.RESULT_SUCCESS. Nothing local is
 * updated and no reason is passed back. The two ids are the whole state, so parcelling is just two
 * longs.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class RemoveVideoBioAnswerRequest extends Request {

    public static final Parcelable.Creator<RemoveVideoBioAnswerRequest> CREATOR = new Parcelable.Creator<RemoveVideoBioAnswerRequest>() {

        @Override
        public RemoveVideoBioAnswerRequest createFromParcel(Parcel parcel) {
            return new RemoveVideoBioAnswerRequest(parcel);
        }

        @Override public RemoveVideoBioAnswerRequest[] newArray(int size) {
            return new RemoveVideoBioAnswerRequest[size];
        }
    };

    private final long videoBioId;
    private final long questionId;

    public RemoveVideoBioAnswerRequest(long videoBioId, long questionId) {
        this.videoBioId = videoBioId;
        this.questionId = questionId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {

        Map<String, Object> params = new HashMap<>();
        params.put("questionId", questionId);
        params.put("videoBioId", videoBioId);
        SuccessResponse response = api.executeSingle("Videobio.removeAnswer", params, SuccessResponse.class);
        final Bundle result = new Bundle();
        result.putBoolean(Request.RESULT_SUCCESS, response.isSuccess());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is videoBioId then questionId, and the Parcel constructor reads them in
        // that same order. Because both are longs, changing either side would swap the ids without
        // any error.
        parcel.writeLong(videoBioId);
        parcel.writeLong(questionId);
    }

    protected RemoveVideoBioAnswerRequest(Parcel parcel) {
        this.videoBioId = parcel.readLong();
        this.questionId = parcel.readLong();
    }
}
