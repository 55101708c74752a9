/*
 * Sends a user's vote on a game and returns the server reply under NAME in a Bundle. A YES vote is
 * batched with a fetch of the game unlock triggers, which are stored in shared state. When those
 * triggers show the unlock is due, a settings fetch follows as a separate call. Any other vote is
 * a single call. The user id, game and vote go through a Parcel in a fixed order so the request
 * can be rebuilt before execution.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.GameVoteResponse;
import com.quarenor.model.data.Settings;
import com.quarenor.model.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameVoteRequest extends UserIdRequest {


	public final static String	NAME	= "GameVoteExecutor";

	private final Game			mGame;
	private final Vote			mVote;


	public static Parcelable.Creator<GameVoteRequest>	CREATOR	= new Parcelable.Creator<GameVoteRequest>() {
                                     										public GameVoteRequest createFromParcel(Parcel source) {
                                     											return new GameVoteRequest(source);
                                     										}
                                     
                                     
                                     
                                     										public GameVoteRequest[] newArray(int size) {
                                     											return new GameVoteRequest[size];
                                     										}
                                     									};



	public GameVoteRequest(String userid, Game game, Vote vote) {
		super(userid);
		mGame = game;
		mVote = vote;
	}



	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", mUserid);
		params.put("vote", mVote.getValue());
		params.put("game", mGame);

		GameVoteResponse response;
		
		if (mVote.equals(Vote.YES)) {
			List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();
			apiRequests.add(new ApiRequest("game.gameVote", params, GameVoteResponse.class));
			apiRequests.add(new ApiRequest("payment.getGameUnlockTriggers", null, GameUnlockTriggers.class));
			Map<String, ? > results = api.executeMultiple(apiRequests);

			response = (GameVoteResponse) results.get("game.gameVote");
			GameUnlockTriggers gameUnlockTriggers = (GameUnlockTriggers) results.get("payment.getGameUnlockTriggers");
			state.setGameUnlockTriggers(gameUnlockTriggers);

			// Settings are refreshed only when all three conditions hold. For example, isLocked
			// false, isApplyLogic true and getVotesNeeded 0 fetch the settings, but getVotesNeeded
			// 1 does not.
			if (!gameUnlockTriggers.isLocked() && gameUnlockTriggers.isApplyLogic() && gameUnlockTriggers.getVotesNeeded() == 0) {
				Settings settings = api.executeSingle("Settings.get", null, Settings.class);
				state.setSettings(settings);
			}
		} else {
			// Votes other than YES leave the stored unlock triggers and settings untouched.
			response = api.executeSingle("game.gameVote", params, GameVoteResponse.class);
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable(NAME, response);
		return bundle;
	}



	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUserid);
		dest.writeSerializable(mGame);
		// The vote is stored by ordinal, so reordering the Vote constants changes how parcels
		// already written decode. An out-of-range ordinal throws ArrayIndexOutOfBoundsException on
		// reading.
		dest.writeInt(mVote.ordinal());
	}



	private GameVoteRequest(Parcel in) {
		// The user id is written first because the super call must come before the constructor
		// reads anything else.
		super(in.readString());
		mGame = (Game) in.readSerializable();
		mVote = Vote.values()[in.readInt()];
	}
}
