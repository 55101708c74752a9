/*
 * Sends a new description for one photo to the server. It returns the success flag together with
 * the description that was sent. The photo id and description are parcelled as two strings in a
 * fixed order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class UpdatePhotoDescriptionRequest extends Request {

	private final String mPhotoid;
	private final String mDescription;

	public UpdatePhotoDescriptionRequest(String photoid, String description) {
		mPhotoid = photoid;
		mDescription = description;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		// The capacity of 1 is only an initial size, and the map grows to hold both entries.
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("photoid", mPhotoid);
		params.put("description", mDescription);

		SuccessResponse response = api.executeSingle("Photo.updatedescription", params, SuccessResponse.class);

		Bundle bundle = new Bundle();
		bundle.putBoolean(Request.RESULT_SUCCESS, response.isSuccess());
		// This is the local description from the constructor, echoed back whether or not the
		// server accepted it.
		bundle.putString("description", mDescription);
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read in this same order, photo id then description, or the
		// two values swap.
		dest.writeString(mPhotoid);
		dest.writeString(mDescription);
	}

	public static Parcelable.Creator<UpdatePhotoDescriptionRequest> CREATOR = new Parcelable.Creator<UpdatePhotoDescriptionRequest>() {

		@Override
		public UpdatePhotoDescriptionRequest createFromParcel(Parcel source) {
			return new UpdatePhotoDescriptionRequest(source);
		}

		@Override
		public UpdatePhotoDescriptionRequest[] newArray(int size) {
			return new UpdatePhotoDescriptionRequest[size];
		}

	};

	private UpdatePhotoDescriptionRequest(Parcel in) {
		mPhotoid = in.readString();
		mDescription = in.readString();
	}
}
