/*
 * Removes one contact from the invite list on the server by its id and returns the server's
 * success flag under RESULT_SUCCESS. A false result is returned, not thrown. The contact id is the
 * only state, parceled as a single string.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class DeleteContactFromListRequest extends Request {

	private final String mContactid;

	public DeleteContactFromListRequest(String contactid) {
		mContactid = contactid;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<>();
		// The contact id is sent as given, with no check for null or empty values.
		params.put("contactid", mContactid);

		SuccessResponse successResponse = api.executeSingle("invite.deleteContact", params, SuccessResponse.class);
		Bundle returnBundle = new Bundle();
		// Callers must read RESULT_SUCCESS to learn whether the delete worked.
		returnBundle.putBoolean(RESULT_SUCCESS, successResponse.isSuccess());
		return returnBundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mContactid);
	}

	/**
	 * Reads the single string that writeToParcel writes.
	 */
	private DeleteContactFromListRequest(Parcel in) {
		mContactid = in.readString();
	}

	public static Parcelable.Creator<DeleteContactFromListRequest> CREATOR = new Parcelable.Creator<DeleteContactFromListRequest>() {
		@Override
		public DeleteContactFromListRequest createFromParcel(Parcel source) {
			return new DeleteContactFromListRequest(source);
		}

		@Override
		public DeleteContactFromListRequest[] newArray(int size) {
			return new DeleteContactFromListRequest[size];
		}
	};
}
