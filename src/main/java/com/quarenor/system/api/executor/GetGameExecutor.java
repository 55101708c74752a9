/*
 * Fetches one game through the authorized API, without parameters, and returns it as a
 * Serializable under RESULT_KEY with no success flag. The executor has no fields, so its parcel
 * form is empty.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Game;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

public class GetGameExecutor extends Executor {

	public static final String RESULT_KEY = "GetGameExecutor";

	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		final Game game = manager.executeSingleAuthorized("game.getGame", null, Game.class);

		final Bundle result = new Bundle();
		// Receivers read it back by RESULT_KEY and cast it to Game.
		result.putSerializable(RESULT_KEY, game);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	}

	public GetGameExecutor() {
	}

	private GetGameExecutor(final Parcel in) {
	}

	public static Parcelable.Creator<GetGameExecutor> CREATOR = new Parcelable.Creator<GetGameExecutor>() {
		@Override
		public GetGameExecutor createFromParcel(final Parcel source) {
			return new GetGameExecutor(source);
		}

		@Override
		public GetGameExecutor[] newArray(final int size) {
			return new GetGameExecutor[size];
		}
	};
}
