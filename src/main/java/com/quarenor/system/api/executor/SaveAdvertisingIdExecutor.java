/*
 * Sends one advertising identifier string to the server under the "aid" parameter through
 * user.saveAID and returns only the success flag. That string is the executor's only state, so it
 * is all that writeToParcel and the private constructor exchange.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class SaveAdvertisingIdExecutor extends Executor {

	public static Parcelable.Creator<SaveAdvertisingIdExecutor> CREATOR = new Creator<SaveAdvertisingIdExecutor>() {

		@Override
		public SaveAdvertisingIdExecutor createFromParcel(Parcel source) {
			return new SaveAdvertisingIdExecutor(source);
		}

		@Override
		public SaveAdvertisingIdExecutor[] newArray(int size) {
			return new SaveAdvertisingIdExecutor[size];
		}
	};

	/**
	 * The identifier exactly as given to the constructor; it is sent unchanged.
	 */
	private final String mAid;
	
	public SaveAdvertisingIdExecutor(String aid) {
		mAid = aid;
	}
	
	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", mAid);
		
		SuccessResponse response = manager.executeSingleAuthorized("user.saveAID", params, SuccessResponse.class);
		
		Bundle result = new Bundle();
		// Only the success flag is returned; the caller gets no reason or echo of the id.
		result.putBoolean(RESULT_SUCCESS, response.isSuccess());
		
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The single string written here is read back by readString in the private constructor.
		dest.writeString(mAid);
	}
	
	private SaveAdvertisingIdExecutor(Parcel in) {
		mAid = in.readString();
	}
}
