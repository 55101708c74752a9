/*
 * Calls Settings.refreshaccount with no parameters and returns only the success flag. The executor
 * holds no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

public class ResetAccountExecutor extends Executor {
	
	public static Parcelable.Creator<ResetAccountExecutor> CREATOR = new Parcelable.Creator<ResetAccountExecutor>() {

		@Override
		public ResetAccountExecutor createFromParcel(Parcel source) {
			return new ResetAccountExecutor(source);
		}

		@Override
		public ResetAccountExecutor[] newArray(int size) {
			return new ResetAccountExecutor[size];
		}

	};

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
	
		// The parameter map is null because this call takes no arguments.
		SuccessResponse result = manager
				.executeSingleAuthorized("Settings.refreshaccount", null,
						SuccessResponse.class);

		Bundle response = new Bundle();
		boolean isSuccess = result.isSuccess();
		response.putBoolean(RESULT_SUCCESS, isSuccess);

		return response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nothing is written; if fields are added, this method and the Parcel constructor must be
	 * extended together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
	
	public ResetAccountExecutor() {
	}
	
	private ResetAccountExecutor(Parcel in) {
		
	}
}
