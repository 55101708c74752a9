/*
 * Sends a Facebook access token to "invite.importWithFacebook" and returns the server's success
 * flag under the inherited RESULT_SUCCESS key. The token is the only state. It is written and read
 * as one string when parcelled.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class ImportWithFacebookRequest extends Request {
	
	public static Parcelable.Creator<ImportWithFacebookRequest> CREATOR = new Parcelable.Creator<ImportWithFacebookRequest>() {
		public ImportWithFacebookRequest createFromParcel(Parcel source) {
			return new ImportWithFacebookRequest(source);
		}

		public ImportWithFacebookRequest[] newArray(int size) {
			return new ImportWithFacebookRequest[size];
		}
	};
	
	private final String mToken;
	
	public ImportWithFacebookRequest(String token) {
		this.mToken = token;
	}

	@Override
	public Bundle executeRequest() throws ApiException {			
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accesstoken", mToken);
		
		SuccessResponse result = api.executeSingle("invite.importWithFacebook", params, SuccessResponse.class);
		
		Bundle resultBundle = new Bundle();
		// Only the success flag is passed back to the caller. Nothing else from the response is
		// copied into the Bundle.
		resultBundle.putBoolean(RESULT_SUCCESS, result.isSuccess());
		
		return resultBundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The token is written as the only string, so the private Parcel constructor can read it
		// straight back into mToken.
		dest.writeString(mToken);
	}
	
	private ImportWithFacebookRequest(Parcel in) {
		mToken = in.readString();
	}
}
