/*
 * Sends a sign-in token to the server's Facebook verification call and returns only its success
 * flag. The token is the one value carried through a Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class VerifyWithFacebookRequest extends Request {

	private final String mToken;

	public VerifyWithFacebookRequest(String token) {
		mToken = token;
	}

	@Override
	public Bundle executeRequest() throws ApiException {		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", mToken);
		// An ApiException from the call propagates to the caller instead of a bundle being
		// returned.
		SuccessResponse res = api.executeSingle("Verification.verifyWithFacebook", params, SuccessResponse.class);

		Bundle bundle = new Bundle();
		// RESULT_SUCCESS is always set here, true or false, unlike requests that put it only on
		// failure.
		bundle.putBoolean(RESULT_SUCCESS, res.isSuccess());
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads this string back as the token.
		dest.writeString(mToken);
	}

	public static Parcelable.Creator<VerifyWithFacebookRequest> CREATOR = new Parcelable.Creator<VerifyWithFacebookRequest>() {

		@Override
		public VerifyWithFacebookRequest createFromParcel(Parcel source) {
			return new VerifyWithFacebookRequest(source);
		}

		@Override
		public VerifyWithFacebookRequest[] newArray(int size) {
			return new VerifyWithFacebookRequest[size];
		}

	};

	private VerifyWithFacebookRequest(Parcel in) {
		mToken = in.readString();
	}
}
