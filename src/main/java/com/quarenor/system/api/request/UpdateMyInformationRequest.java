/*
 * Saves the user's free-text information through one server call and returns only whether the
 * server reported success. The text is the single field carried through a Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class UpdateMyInformationRequest extends Request {

	private final String mInfo;

	public UpdateMyInformationRequest(String text) {
		mInfo = text;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("myInformation", mInfo);

		// The server's flag goes into the bundle under RESULT_SUCCESS. An ApiException from this
		// call propagates instead of a bundle being returned.
		SuccessResponse response = api.executeSingle("User.saveMyInformation", params, SuccessResponse.class);

		Bundle bundle = new Bundle();
		bundle.putBoolean(Request.RESULT_SUCCESS, response.isSuccess());
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads back this one string, and a null text comes back as null.
		dest.writeString(mInfo);
	}

	public static Parcelable.Creator<UpdateMyInformationRequest> CREATOR = new Parcelable.Creator<UpdateMyInformationRequest>() {

		@Override
		public UpdateMyInformationRequest createFromParcel(Parcel source) {
			return new UpdateMyInformationRequest(source);
		}

		@Override
		public UpdateMyInformationRequest[] newArray(int size) {
			return new UpdateMyInformationRequest[size];
		}

	};

	private UpdateMyInformationRequest(Parcel in) {
		mInfo = in.readString();
	}
}
