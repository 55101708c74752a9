/*
 * Asks the server to delete the account with the given password and reason, and returns the
 * server's success flag under RESULT_SUCCESS. A false result does not throw here; the caller must
 * check the flag. Both strings travel through the parcel in the order they are written.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class DeleteAccountRequest extends Request {

	private final String mPassword;
	private final String mReason;

	public DeleteAccountRequest(String password, String reason) {
		mPassword = password;
		mReason = reason;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<>();
		params.put("password", mPassword);
		// Password and reason are sent even when null; HashMap accepts null values.
		params.put("reason", mReason);

		SuccessResponse successResponse = api.executeSingle("Settings.deleteaccount", params, SuccessResponse.class);
		Bundle returnBundle = new Bundle();
		// Unlike the order requests, a failed result is reported in the bundle rather than raised
		// as an ApiException.
		returnBundle.putBoolean(RESULT_SUCCESS, successResponse.isSuccess());
		return returnBundle;
	}

	/*Parcelable*/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPassword);
		dest.writeString(mReason);

	}

	/**
	 * Must read password before reason, matching writeToParcel.
	 */
	private DeleteAccountRequest(Parcel in) {
		mPassword = in.readString();
		mReason = in.readString();
	}

	public static Parcelable.Creator<DeleteAccountRequest> CREATOR = new Parcelable.Creator<DeleteAccountRequest>() {
		public DeleteAccountRequest createFromParcel(Parcel source) {
			return new DeleteAccountRequest(source);
		}

		public DeleteAccountRequest[] newArray(int size) {
			return new DeleteAccountRequest[size];
		}
	};
}
