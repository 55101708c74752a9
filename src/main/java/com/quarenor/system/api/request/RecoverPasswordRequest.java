/*
 * Asks the server to start password recovery for an email address. The email is the only state and
 * the one value parceled. executeRequest sends the email as its parameter and returns null, so
 * callers get no result Bundle.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * API request for recovering password based on email address.
 */
public class RecoverPasswordRequest extends Request {

	private final String mEmail;

	public RecoverPasswordRequest(final String email) {
		mEmail = email;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", mEmail);
		// A failure can reach the caller only as an ApiException thrown from this call, since no
		// result data is returned.
		final SuccessResponse response = api.executeSingle("auth.recoverpassword", params, SuccessResponse.class);

		return null;
	}

	// PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mEmail);
	}

	public static Parcelable.Creator<RecoverPasswordRequest> CREATOR = new Parcelable.Creator<RecoverPasswordRequest>() {

		public RecoverPasswordRequest createFromParcel(final Parcel source) {
			return new RecoverPasswordRequest(source);
		}

		public RecoverPasswordRequest[] newArray(final int size) {
			return new RecoverPasswordRequest[size];
		}

	};

	private RecoverPasswordRequest(final Parcel in) {
		mEmail = in.readString();
	}

}
