/*
 * Registers or releases a device id for push notifications and returns a success flag. The type
 * chooses the server method: REGISTER selects register, and any other value, including RELEASE,
 * selects release. An empty device id skips the server and reports success.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;

public class PushNotificationsRequest extends Request {

	public static final String REGISTER = "REGISTER";
	public static final String RELEASE = "RELEASE";

	private final String mDevice;
	private final String mType;

	public PushNotificationsRequest(final String device, final String type) {
		mDevice = device;
		mType = type;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Bundle resultData;
		// mDevice must be non-null here. An empty string takes the else branch without any server
		// call.
		if (mDevice.length() > 0) {
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("deviceid", mDevice);
			final SuccessResponse response;
			// Only an exact REGISTER match registers. mType must be non-null, and any other string
			// falls through to release.
			if (mType.equals(REGISTER)) {
				response = api.executeSingle("pushnotifications.register", params, SuccessResponse.class);
			} else {
				response = api.executeSingle("pushnotifications.release", params, SuccessResponse.class);
			}

			resultData = new Bundle();
			resultData.putBoolean(RESULT_SUCCESS, response.isSuccess());
		} else {
			// Always report OK if no device id was recorded.
			resultData = new Bundle();
			resultData.putBoolean(RESULT_SUCCESS, true);
		}

		return resultData;
	}

	// PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Device is written first and type second, matching the read order in the private
		// constructor.
		dest.writeString(mDevice);
		dest.writeString(mType);
	}

	public static Parcelable.Creator<PushNotificationsRequest> CREATOR = new Parcelable.Creator<PushNotificationsRequest>() {

		public PushNotificationsRequest createFromParcel(final Parcel source) {
			return new PushNotificationsRequest(source);
		}

		public PushNotificationsRequest[] newArray(final int size) {
			return new PushNotificationsRequest[size];
		}

	};

	private PushNotificationsRequest(final Parcel in) {
		mDevice = in.readString();
		mType = in.readString();
	}

}
