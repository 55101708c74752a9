/*
 * Sends a like or a pass on a smart-match candidate through the unauthorized single-call path. It
 * returns the success flag and, on success, the full response with the vote recorded in it. The
 * user id and the boolean are both parcelled, with the boolean stored as one byte.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SmartMatchVoteResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class VoteSmartMatchExecutor extends UserIdExecutor implements Parcelable {

    public static final String RESULT = "com.quarenor.services.executor.RESULT";

    private final boolean mLike;

    public VoteSmartMatchExecutor(String userid, boolean like) {
        super(userid);
        mLike = like;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        HashMap<String, Object> requestParams = new HashMap<>();
        // Here the target id goes under the key "toid", not "userid", and the vote is sent as a
        // boolean.
        requestParams.put("toid", mUserid);
        requestParams.put("vote", mLike);

        SmartMatchVoteResponse result = manager.executeSingleUnauthorized("smartmatch.vote",
                requestParams, SmartMatchVoteResponse.class);
        // The liked flag is copied onto the response, so whoever reads RESULT knows which way the
        // vote went.
        result.setLiked(mLike);

        Bundle response = new Bundle();
        response.putBoolean(RESULT_SUCCESS, result.isSuccess());

        // On failure, the bundle holds only RESULT_SUCCESS set to false.
        if (result.isSuccess()) {
            response.putSerializable(RESULT, result);
        }

        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserid);
        // The flag is stored as 1 for a like and 0 for a pass. The reader treats any nonzero byte
        // as true.
        dest.writeByte((byte) (mLike ? 1 : 0));
    }

    public static Parcelable.Creator<VoteSmartMatchExecutor> CREATOR = new Parcelable.Creator<VoteSmartMatchExecutor>() {
        public VoteSmartMatchExecutor createFromParcel(Parcel source) {
            return new VoteSmartMatchExecutor(source);
        }

        public VoteSmartMatchExecutor[] newArray(int size) {
            return new VoteSmartMatchExecutor[size];
        }
    };

    private VoteSmartMatchExecutor(Parcel in) {
        super(in.readString());
        mLike = in.readByte() != 0;
    }
}
