/*
 * Sends a push notification action of the given type to the server and reports only whether it
 * succeeded. The type string is the only state. It is both the single request parameter and the
 * one value written to and read back from the Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;

public class PushNotificationDoActionRequest extends Request {
	private final String mType;

	public PushNotificationDoActionRequest(final String type) {
		mType = type;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", mType);
		// The reply is read as a SuccessResponse, so only its success flag reaches the caller,
		// under RESULT_SUCCESS.
		final SuccessResponse response = api.executeSingle("pushnotifications.doaction", params,
				SuccessResponse.class);

		final Bundle resultData = new Bundle();
		resultData.putBoolean(RESULT_SUCCESS, response.isSuccess());

		return resultData;
	}

	// PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mType);
	}

	public static Parcelable.Creator<PushNotificationDoActionRequest> CREATOR = new Parcelable.Creator<PushNotificationDoActionRequest>() {

		public PushNotificationDoActionRequest createFromParcel(final Parcel source) {
			return new PushNotificationDoActionRequest(source);
		}

		public PushNotificationDoActionRequest[] newArray(final int size) {
			return new PushNotificationDoActionRequest[size];
		}

	};

	private PushNotificationDoActionRequest(final Parcel in) {
		mType = in.readString();
	}

}
