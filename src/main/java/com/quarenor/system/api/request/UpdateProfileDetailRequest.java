/*
 * Saves one edited profile-detail entry by sending it as a batch holding a single call, then
 * returns the server's success flag. The entry object itself is put into the parameters. It
 * travels through a Parcel in serialized form.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.ProfileDetailEditEntry;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateProfileDetailRequest extends Request {

	private final ProfileDetailEditEntry mEntry;

	public UpdateProfileDetailRequest(ProfileDetailEditEntry entry) {
		mEntry = entry;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("entry", mEntry);

		// The batch call returns results in a map keyed by method name. The same name string is
		// used to add the call and to pull its response back out.
		List<ApiRequest> requests = new ArrayList<ApiRequest>(1);
		requests.add(new ApiRequest("User.saveProfileDetailEntry", params, SuccessResponse.class));

		SuccessResponse response = (SuccessResponse) api.executeMultiple(requests).get("User.saveProfileDetailEntry");
		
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
		// The entry is written whole with Java serialization and cast back on reading, so its
		// class must stay Serializable and compatible across the round trip.
		dest.writeSerializable(mEntry);
	}

	public static Parcelable.Creator<UpdateProfileDetailRequest> CREATOR = new Parcelable.Creator<UpdateProfileDetailRequest>() {

		@Override
		public UpdateProfileDetailRequest createFromParcel(Parcel source) {
			return new UpdateProfileDetailRequest(source);
		}

		@Override
		public UpdateProfileDetailRequest[] newArray(int size) {
			return new UpdateProfileDetailRequest[size];
		}

	};

	private UpdateProfileDetailRequest(Parcel in) {
		mEntry = (ProfileDetailEditEntry) in.readSerializable();
	}
}
