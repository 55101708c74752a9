/*
 * Fetches chat-server details through an authorized single API call and puts them in a Bundle,
 * flagging success or failure under RESULT_SUCCESS instead of passing the API error on. The
 * executor has no fields, so writeToParcel writes nothing and the parcel constructor reads
 * nothing.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.LoppyServerDetails;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

public class GetLoppyServerExecutor extends Executor {

	/**
	 * Bundle key for the server details; it is left unset when the call fails.
	 */
	public static final String SERVER = "com.quarenor.services.executor.GetLoppyServerExecutor.SERVER";

	public static Parcelable.Creator<GetLoppyServerExecutor> CREATOR = new Parcelable.Creator<GetLoppyServerExecutor>() {
		@Override
		public GetLoppyServerExecutor createFromParcel(Parcel source) {
			return new GetLoppyServerExecutor(source);
		}

		@Override
		public GetLoppyServerExecutor[] newArray(int size) {
			return new GetLoppyServerExecutor[size];
		}
	};

	/**
	 * default constructor
	 */
	public GetLoppyServerExecutor() {
		super();
	}

	private GetLoppyServerExecutor(Parcel in) {
		super();
	}

	public Bundle execute(Api manager, Context context) throws ApiException {

		Bundle bundle = new Bundle();
		
		try {
            LoppyServerDetails result = manager.executeSingleAuthorized("Messages.getChatServer", null, LoppyServerDetails.class);
            bundle.putSerializable(SERVER, result);
            bundle.putBoolean(RESULT_SUCCESS, true);
        } catch (ApiException e) {
            bundle.putBoolean(RESULT_SUCCESS, false);
        }
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
