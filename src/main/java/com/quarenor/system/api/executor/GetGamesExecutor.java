/*
 * Requests a given number of games from the authorized API and returns the list under RESULT_KEY.
 * The amount is the only state and the single int carried through the Parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Game;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Retrieves the given amount of games
 */
public class GetGamesExecutor extends Executor {

	public static final String RESULT_KEY = "GetGamesExecutor";

	public GetGamesExecutor(final int amount) {
		mAmount = amount;
	}

	/**
	 * Passed unchanged as the "amount" request parameter; nothing here checks its range.
	 */
	private final int mAmount;

	@SuppressWarnings("unchecked")
	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		final HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("amount", mAmount);

		final Type listType = new TypeToken<List<Game>>() {
		}.getType();
		// The cast to ArrayList relies on Gson building an ArrayList for a List type token;
		// ArrayList is Serializable, which putSerializable needs.
		final ArrayList<Game> list = (ArrayList<Game>) manager.executeSingleAuthorized("game.getGames", requestParams,
				listType);
		final Bundle result = new Bundle();
		result.putSerializable(RESULT_KEY, list);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(mAmount);
	}

	private GetGamesExecutor(final Parcel in) {
		// Reads back the int written by writeToParcel, in the same position.
		mAmount = in.readInt();
	}

	public static Parcelable.Creator<GetGamesExecutor> CREATOR = new Parcelable.Creator<GetGamesExecutor>() {
		@Override
		public GetGamesExecutor createFromParcel(final Parcel source) {
			return new GetGamesExecutor(source);
		}

		@Override
		public GetGamesExecutor[] newArray(final int size) {
			return new GetGamesExecutor[size];
		}
	};
}
