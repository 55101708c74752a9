/*
 * Records a vote on another user and, in the same batch, reloads the game unlock triggers.
 * "User.vote" and "payment.getGameUnlockTriggers" go out together through executeMultiple. The
 * triggers are saved into the shared state, and only the vote's success flag is returned. The user
 * id and vote are fixed at construction and parcelled as a string and an enum ordinal.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.RelationChangeResponse;
import com.quarenor.model.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwipeToLikeRequest extends Request implements Parcelable {

    private final String mUserid;
    private final Vote mVote;

    public SwipeToLikeRequest(String userid, Vote vote) {
        this.mUserid = userid;
        this.mVote = vote;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", mUserid);
        // The server receives the value from getValue, not the enum's name or ordinal.
        params.put("vote", mVote.getValue());
        List<ApiRequest> requests = new ArrayList<>();
        requests.add(new ApiRequest("User.vote", params, RelationChangeResponse.class));
        requests.add(new ApiRequest("payment.getGameUnlockTriggers", null, GameUnlockTriggers.class));
        Map<String, ?> response = api.executeMultiple(requests);
        RelationChangeResponse updatedRelationList = (RelationChangeResponse) response.get("User.vote");
        GameUnlockTriggers gameUnlockTriggers = (GameUnlockTriggers) response.get("payment.getGameUnlockTriggers");
        // Triggers are saved even when the vote failed, since the batch returns both results
        // together.
        state.setGameUnlockTriggers(gameUnlockTriggers);
        Bundle resultBundle = new Bundle();
        // Only the vote's success is reported; the updated relation data in the response is not
        // put into the bundle.
        resultBundle.putSerializable(RESULT_SUCCESS, updatedRelationList.isSuccess());
        return resultBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserid);
        // A null vote is written as -1, and any other vote as its ordinal; for example, the third
        // constant is written as 2.
        dest.writeInt(this.mVote == null ? -1 : this.mVote.ordinal());
    }

    private SwipeToLikeRequest(Parcel in) {
        this.mUserid = in.readString();
        int tmpMVote = in.readInt();
        // -1 maps back to null, and any other value indexes Vote.values(); reordering the enum's
        // constants changes which vote an already parcelled request decodes to.
        this.mVote = tmpMVote == -1 ? null : Vote.values()[tmpMVote];
    }

    public static Parcelable.Creator<SwipeToLikeRequest> CREATOR = new Parcelable.Creator<SwipeToLikeRequest>() {
        @Override
        public SwipeToLikeRequest createFromParcel(Parcel source) {
            return new SwipeToLikeRequest(source);
        }

        @Override
        public SwipeToLikeRequest[] newArray(int size) {
            return new SwipeToLikeRequest[size];
        }
    };
}
