/*
 * Submits a yes or no SmartMatch vote on a user through smartmatch.vote and returns the outcome in
 * a Bundle. The user id from the parent class and the like flag are its only state. They are
 * parceled as a string then a byte, and read back in that order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SmartMatchVoteResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for submitting SmartMatch match votes
 */
public class VoteSmartMatchRequest extends UserIdRequest implements Parcelable {

    public static final String RESULT = "com.quarenor.services.executor.RESULT";

    private final boolean mLike;

    public VoteSmartMatchRequest(final String userid, final boolean like) {
        super(userid);
        mLike = like;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("toid", mUserid);
        params.put("vote", mLike);

        final SmartMatchVoteResponse result = api.executeSingle("smartmatch.vote", params, SmartMatchVoteResponse.class);
        // The response is tagged with the vote that was sent, so whoever receives it knows whether
        // it was a like without keeping the request.
        result.setLiked(mLike);

        final Bundle outBundle = new Bundle();
        outBundle.putBoolean(RESULT_SUCCESS, result.isSuccess());
        // The full response is attached only on success. On failure, receivers get just
        // RESULT_SUCCESS set to false.
        if (result.isSuccess()) {
            outBundle.putSerializable(RESULT, result);
        }
        return outBundle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserid);
        // The boolean is written as 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        dest.writeByte(mLike ? (byte) 1 : (byte) 0);
    }

    /**
     * Creates a {@code Parcelable.Creator} implementation for {@code VoteSmartMatchRequest}
     */
    public static Parcelable.Creator<VoteSmartMatchRequest> CREATOR = new Parcelable.Creator<VoteSmartMatchRequest>() {
        @Override
        public VoteSmartMatchRequest createFromParcel(Parcel in) {
            return new VoteSmartMatchRequest(in);
        }

        @Override
        public VoteSmartMatchRequest[] newArray(int size) {
            return new VoteSmartMatchRequest[size];
        }
    };

    private VoteSmartMatchRequest(final Parcel in) {
        super(in.readString());
        mLike = in.readByte() != 0;
    }
}
