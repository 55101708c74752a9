package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a recorded video as the answer to one video bio question, for the own profile
 * ("ownprofile") or another user's ("theirprofile") given by user id. The file travels under
 * "video", apart from the plain parameters.
 */
public class AnswerVideoBioQuestionRequest extends Request {

    private final long mQuestionId;
    private final String mProfileType;
    private final String mUserId;
    private final File mVideo;

    public AnswerVideoBioQuestionRequest(long questionId, String profileType, String userId, File video) {
        mQuestionId = questionId;
        mProfileType = profileType;
        mUserId = userId;
        mVideo = video;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("questionId", mQuestionId);
        params.put("profileType", mProfileType);
        params.put("userId", mUserId);
        Map<String, File> file = new HashMap<String, File>(1);
        file.put("video", mVideo);

        SuccessResponse response = api.executeSingleWithFiles("Videobio.answerQuestion", params, file, SuccessResponse.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(Request.RESULT_SUCCESS, response.isSuccess());
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mQuestionId);
        dest.writeString(mProfileType);
        dest.writeString(mUserId);
        dest.writeSerializable(mVideo);
    }

    protected AnswerVideoBioQuestionRequest(Parcel in) {
        mQuestionId = in.readLong();
        mProfileType = in.readString();
        mUserId = in.readString();
        mVideo = (File) in.readSerializable();
    }

    public static final Parcelable.Creator<AnswerVideoBioQuestionRequest> CREATOR = new Parcelable.Creator<AnswerVideoBioQuestionRequest>() {
        public AnswerVideoBioQuestionRequest createFromParcel(Parcel source) {
            return new AnswerVideoBioQuestionRequest(source);
        }

        public AnswerVideoBioQuestionRequest[] newArray(int size) {
            return new AnswerVideoBioQuestionRequest[size];
        }
    };
}
