/*
 * Fetches the filter through the Api's unauthorized single-call path and hands it, with the shared
 * State, to FilterUtil.updateFilter. It then returns the filter under FILTER, with RESULT_SUCCESS
 * set. The executor has no fields, so its parcel form is empty.
 */
package com.quarenor.system.api.executor;

import com.midelin.statemachine.StateMachine;
import com.quarenor.system.state.State;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Filter;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.util.FilterUtil;

public class GetFilterExecutor extends Executor {

	public static final String FILTER = "com.quarenor.services.executor.GetConfigExecutor.FILTER";

	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		final Filter result = manager.executeSingleUnauthorized("filter.getFilter", null, Filter.class);
		// Runs before the Bundle is built, so State is updated even for callers that only check
		// the success flag.
		FilterUtil.updateFilter(result, StateMachine.get(State.class));
		final Bundle response = new Bundle();
		response.putSerializable(FILTER, result);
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

	public GetFilterExecutor() {
	}

	private GetFilterExecutor(final Parcel in) {
	}

	public static Parcelable.Creator<GetFilterExecutor> CREATOR = new Parcelable.Creator<GetFilterExecutor>() {
		@Override
		public GetFilterExecutor createFromParcel(final Parcel source) {
			return new GetFilterExecutor(source);
		}

		@Override
		public GetFilterExecutor[] newArray(final int size) {
			return new GetFilterExecutor[size];
		}
	};
}
