/*
 * Sends a vote on a user and fetches the game unlock triggers in one batched call, then applies
 * the relation the server returns to the given User. The triggers go into shared state, and the
 * user's relation is changed in place through updateUser. The bundle from generateBundle is then
 * extended with the raw vote response under RELATION_EXTRA. When parceled, the user is written as
 * a Serializable and the vote as its enum ordinal.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.RelationChangeResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Update users "Vote" status
 */
public class VoteRequest extends UserUpdateRequest {

    public static final String RELATION_EXTRA = "com.quarenor.services.VoteExecutor.extra.USER_EXTRA";

    private final Vote mVote;

    public VoteRequest(final User user, final Vote vote) {
        super(user);
        mVote = vote;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle executeRequest() throws ApiException {

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", mUser.getUserid());
        params.put("vote", mVote.getValue());

        final List<ApiRequest> requests = new ArrayList<ApiRequest>();
        requests.add(new ApiRequest("User.vote", params, RelationChangeResponse.class));
        // A null parameter map sends this call without arguments. It rides in the same batch, so
        // each vote also refreshes the unlock triggers.
        requests.add(new ApiRequest("payment.getGameUnlockTriggers", null, GameUnlockTriggers.class));

        final Map<String, ?> result = api.executeMultiple(requests);
        final RelationChangeResponse voteResult = (RelationChangeResponse) result.get("User.vote");
        final GameUnlockTriggers gameUnlockTriggers = (GameUnlockTriggers) result.get("payment.getGameUnlockTriggers");
        state.setGameUnlockTriggers(gameUnlockTriggers);

        // updateUser runs before the bundle is built, so the User passed in by the caller has
        // already been changed in place when the result is returned.
        updateUser(mUser, voteResult);

        final Bundle outBundle = generateBundle();
        outBundle.putSerializable(RELATION_EXTRA, voteResult);

        return outBundle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateUser(User user, Serializable result) {
        final RelationChangeResponse relationResult = (RelationChangeResponse) result;
        user.getDetails().setRelation(relationResult.getRelation());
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
        dest.writeSerializable(mUser);
        // The vote is stored by ordinal and rebuilt in the private constructor with
        // Vote.values()[ordinal]. Writer and reader must therefore see the same constant order.
        dest.writeInt(mVote.ordinal());
    }

    /**
     * Creates a {@code Parcelable.Creator} implementation for {@code VoteRequest}
     */
    public static Parcelable.Creator<VoteRequest> CREATOR = new Parcelable.Creator<VoteRequest>() {
        @Override
        public VoteRequest createFromParcel(Parcel in) {
            return new VoteRequest(in);
        }

        @Override
        public VoteRequest[] newArray(int size) {
            return new VoteRequest[size];
        }
    };

    private VoteRequest(Parcel in) {
        super((User) in.readSerializable());
        mVote = Vote.values()[in.readInt()];
    }
}
