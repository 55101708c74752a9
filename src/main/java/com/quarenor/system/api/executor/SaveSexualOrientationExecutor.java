/*
 * Saves the user's chosen sexual orientation through userClustering.saveSexualOrientation and
 * returns the success flag. The value is kept as given and uppercased only when the request is
 * built, so the parcelled form is the original string.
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
import java.util.Locale;

public class SaveSexualOrientationExecutor extends Executor {
	
	public static Parcelable.Creator<SaveSexualOrientationExecutor> CREATOR = new Creator<SaveSexualOrientationExecutor>() {

		@Override
		public SaveSexualOrientationExecutor createFromParcel(Parcel source) {
			return new SaveSexualOrientationExecutor(source);
		}
		
		@Override
		public SaveSexualOrientationExecutor[] newArray(int size) {
			return new SaveSexualOrientationExecutor[size];
		}
	};
	
	/**
	 * The caller's value in its original case; uppercasing happens in execute, not here.
	 */
	private final String mSelected;

	public SaveSexualOrientationExecutor(String selected) {
		mSelected = selected;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {

		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		// Locale.US keeps casing fixed regardless of the device locale; for example, "straight"
		// becomes "STRAIGHT". A null selection throws NullPointerException here before any request
		// is made.
		requestParams.put("orientation", mSelected.toUpperCase(Locale.US));

		SuccessResponse success = manager.executeSingleAuthorized("userClustering.saveSexualOrientation", requestParams, SuccessResponse.class);

		Bundle response = new Bundle();
		response.putBoolean(RESULT_SUCCESS, success.isSuccess());

		return response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The original-case value is written, and the private constructor reads it back unchanged.
		dest.writeString(mSelected);
	}

	private SaveSexualOrientationExecutor(Parcel in) {
		mSelected = in.readString();
	}

}
