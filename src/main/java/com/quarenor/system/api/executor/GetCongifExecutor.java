/*
 * Fetches the app configuration through the Api's unauthorized single-call path and stores it in
 * the shared State held by the state machine. It then returns the configuration in a Bundle under
 * CONFIG, with RESULT_SUCCESS set. The executor has no fields, so its parcel form is empty.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.data.Config;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

public class GetCongifExecutor extends Executor {

	public static final String CONFIG = "com.quarenor.services.executor.GetConfigExecutor.CONFIG";

	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		final Config result = manager.executeSingleUnauthorized("Auth.getConfig", null, Config.class);
		// The configuration goes into State before the Bundle is built, so it is in place even for
		// callers that ignore the returned Bundle.
		StateMachine.get(State.class).setConfiguration(result);

		final Bundle response = new Bundle();
		response.putSerializable(CONFIG, result);
		response.putBoolean(RESULT_SUCCESS, true);
		return response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	}

	public GetCongifExecutor() {
	}

	/**
	 * Reads nothing, matching writeToParcel, which writes nothing.
	 */
	private GetCongifExecutor(final Parcel in) {
	}

	public static Parcelable.Creator<GetCongifExecutor> CREATOR = new Parcelable.Creator<GetCongifExecutor>() {
		@Override
		public GetCongifExecutor createFromParcel(final Parcel source) {
			return new GetCongifExecutor(source);
		}

		@Override
		public GetCongifExecutor[] newArray(final int size) {
			return new GetCongifExecutor[size];
		}
	};
}
