/*
 * Casts a vote on another user and, in the same batched authorized call, fetches the game unlock
 * triggers. The triggers are stored in the shared State obtained from StateMachine. The resulting
 * relation is written into the user's details, and that updated user is pushed to the cache before
 * the result bundle is built. The bundle from generateBundle gets the relation response added
 * under RELATION_EXTRA. Parcelling keeps the user and the vote's ordinal.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.RelationChangeResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteExecutor extends UserUpdateExecutor {

    public static final String RELATION_EXTRA = "com.quarenor.services.VoteExecutor.extra.USER_EXTRA";

    private final Vote mVote;
    
    public VoteExecutor(User user, Vote vote) {
        super(user);
        mVote = vote;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("userid", mUser.getUserid());
        // The vote is sent as its getValue() value, not its ordinal. The ordinal is used only for
        // parcelling.
        requestParams.put("vote", mVote.getValue());

        List<ApiRequest> apiRequests = new ArrayList<>();
        apiRequests.add(new ApiRequest("User.vote", requestParams, RelationChangeResponse.class));
        // The params are null because this request takes no arguments.
        apiRequests.add(new ApiRequest("payment.getGameUnlockTriggers", null, GameUnlockTriggers.class));

        Map<String, ?> responses = manager.executeMultipleAuthorized(apiRequests);
        RelationChangeResponse relation = (RelationChangeResponse) responses.get("User.vote");
        GameUnlockTriggers gameUnlockTriggers = (GameUnlockTriggers)
                responses.get("payment.getGameUnlockTriggers");
        // Voting also replaces the stored triggers with whatever this response holds.
        StateMachine.get(State.class).setGameUnlockTriggers(gameUnlockTriggers);
        // Order matters here: the user gets the new relation before updateCache runs, so the cache
        // receives the changed relation.
        updateUser(mUser, relation);
        updateCache(context, mUser);

        Bundle bundle = generateBundle();
        bundle.putSerializable(RELATION_EXTRA, relation);

        return bundle;
    }

    @Override
    protected void updateUser(User user, Serializable data) {
        // data must be a RelationChangeResponse. Any other Serializable throws ClassCastException
        // here.
        RelationChangeResponse relationChangeResponse = (RelationChangeResponse) data;
        user.getDetails().setRelation(relationChangeResponse.getRelation());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mUser);
        // The ordinal depends on the declaration order in Vote. Reordering its constants would
        // make a parcelled executor come back with a different vote.
        dest.writeInt(mVote.ordinal());
    }

    public static Parcelable.Creator<VoteExecutor> CREATOR = new Parcelable.Creator<VoteExecutor>() {
        public VoteExecutor createFromParcel(Parcel source) {
            return new VoteExecutor(source);
        }

        public VoteExecutor[] newArray(int size) {
            return new VoteExecutor[size];
        }
    };

    private VoteExecutor(Parcel in) {
        super((User) in.readSerializable());
        // Reads in the same order as writeToParcel: the user first, then the ordinal.
        mVote = Vote.values()[in.readInt()];
    }
}
