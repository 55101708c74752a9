/*
 * Sends a game vote for a user id and, for a yes vote, refreshes the game's unlock state. A yes
 * vote is batched with payment.getGameUnlockTriggers, and the triggers are stored in the shared
 * State. When the triggers show the game unlocked, logic applied and no votes still needed, a
 * separate Settings.get call refreshes the stored settings. Any other vote is sent alone, and
 * either way the vote response is returned under NAME.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.GameVoteResponse;
import com.quarenor.model.data.Settings;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameVoteExecutor extends UserIdExecutor {

    private final Game mGame;
    private final Vote mVote;
    public final static String NAME = "GameVoteExecutor";

    /**
     * Instantiates a new game vote executor.
     *
     * @param userid the userid
     * @param game the game
     * @param vote the vote
     */
    public GameVoteExecutor(String userid, Game game, Vote vote) {
        super(userid);
        mGame = game;
        mVote = vote;
    }

    @Override
    public Bundle execute(Api adapter, Context context) throws ApiException {

        GameVoteResponse gameVoteResponse;

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("userid", mUserid);
        // The vote is sent as its value, while the game object is passed whole.
        requestParams.put("vote", mVote.getValue());
        requestParams.put("game", mGame);

        // Only YES takes the batched path; every other Vote value is sent as a single request.
        if (mVote.equals(Vote.YES)) {
            List<ApiRequest> apiRequests = new ArrayList<>();
            apiRequests.add(new ApiRequest(
                    "game.gameVote", requestParams, GameVoteResponse.class));
            apiRequests.add(
                    new ApiRequest("payment.getGameUnlockTriggers", null, GameUnlockTriggers.class));

            Map<String, ?> responses = adapter.executeMultipleAuthorized(apiRequests);
            gameVoteResponse = (GameVoteResponse)responses
                    .get("game.gameVote");
            GameUnlockTriggers gameUnlockTriggers = (GameUnlockTriggers)responses
                    .get("payment.getGameUnlockTriggers");
            StateMachine.get(State.class).setGameUnlockTriggers(gameUnlockTriggers);

            // For example, triggers with locked false, applyLogic true and votesNeeded 0 cause the
            // extra settings fetch. votesNeeded 1 or a locked game skips it.
            if (!gameUnlockTriggers.isLocked() && gameUnlockTriggers.isApplyLogic()
                    && gameUnlockTriggers.getVotesNeeded() == 0) {
                Settings settings = adapter.executeSingleAuthorized("Settings.get", null, Settings.class);
                StateMachine.get(State.class).setSettings(settings);
            }
        } else {
            gameVoteResponse = adapter.executeSingleAuthorized("game.gameVote", requestParams, GameVoteResponse.class);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(NAME, gameVoteResponse);

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserid);
        dest.writeSerializable(this.mGame);
        // The vote is stored by ordinal and read back through Vote.values(). So mVote must be
        // non-null here, and the enum's constant order must match between write and read.
        dest.writeInt(this.mVote.ordinal());
    }

    private GameVoteExecutor(Parcel in) {
        // The user id is read first because it must go to the super constructor before the other
        // fields are read.
        super(in.readString());
        this.mGame = (Game)in.readSerializable();
        int tmpMVote = in.readInt();
        this.mVote = Vote.values()[tmpMVote];
    }

    public static Parcelable.Creator<GameVoteExecutor> CREATOR = new Parcelable.Creator<GameVoteExecutor>() {
        @Override
        public GameVoteExecutor createFromParcel(Parcel source) {
            return new GameVoteExecutor(source);
        }

        @Override
        public GameVoteExecutor[] newArray(int size) {
            return new GameVoteExecutor[size];
        }
    };
}
