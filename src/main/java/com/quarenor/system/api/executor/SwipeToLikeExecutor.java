/*
 * Sends a vote for one user through "User.vote" and fetches "payment.getGameUnlockTriggers" in the
 * same authorized multi-request call. The fetched GameUnlockTriggers are stored on the shared
 * State from StateMachine. The vote's success flag is returned under RESULT_SUCCESS. The user id
 * and Vote are the only state; they cross a Parcel as a string and an enum ordinal.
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
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwipeToLikeExecutor extends Executor implements Parcelable {

    private final String mUserid;
    private final Vote mVote;

    public SwipeToLikeExecutor(String userid, Vote vote) {

        super();
        mUserid = userid;
        mVote = vote;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", mUserid);
        // The vote is sent as mVote.getValue(), not as the enum name or ordinal used for
        // parceling.
        params.put("vote", mVote.getValue());

        List<ApiRequest> apiRequests = new ArrayList<>();
        ApiRequest request = new ApiRequest("User.vote", params, RelationChangeResponse.class);
        apiRequests.add(request);

        // The trigger request takes no parameters and is answered in the same round trip as the
        // vote.
        request = new ApiRequest("payment.getGameUnlockTriggers", null, GameUnlockTriggers.class);
        apiRequests.add(request);

        Map<String, ?> result = manager.executeMultipleAuthorized(apiRequests);
        RelationChangeResponse response = (RelationChangeResponse) result.get("User.vote");
        GameUnlockTriggers gameUnlockTriggers = (GameUnlockTriggers) result.get("payment.getGameUnlockTriggers");

        State state = StateMachine.get(State.class);
        // State gets the new triggers regardless of whether the vote succeeded.
        state.setGameUnlockTriggers(gameUnlockTriggers);

        Bundle bundle = new Bundle();
        // The boolean is autoboxed to a Boolean and stored as a Serializable under RESULT_SUCCESS.
        bundle.putSerializable(RESULT_SUCCESS, response.isSuccess());

        return bundle;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserid);
        // A Vote is encoded by its ordinal, with -1 meaning null; e.g. the second declared
        // constant is written as 1. Reordering the Vote constants therefore changes what a
        // parceled value decodes to.
        dest.writeInt(mVote == null ? -1 : mVote.ordinal());
    }

    private SwipeToLikeExecutor(Parcel in) {
        mUserid = in.readString();
        int tmpMVote = in.readInt();
        // -1 maps back to null; any other value indexes Vote.values(), so it must be an ordinal
        // produced by writeToParcel.
        mVote = tmpMVote == -1 ? null : Vote.values()[tmpMVote];
    }

    public static Parcelable.Creator<SwipeToLikeExecutor> CREATOR = new Parcelable.Creator<SwipeToLikeExecutor>() {
        @Override
        public SwipeToLikeExecutor createFromParcel(Parcel source) {
            return new SwipeToLikeExecutor(source);
        }

        @Override
        public SwipeToLikeExecutor[] newArray(int size) {
            return new SwipeToLikeExecutor[size];
        }
    };
}
