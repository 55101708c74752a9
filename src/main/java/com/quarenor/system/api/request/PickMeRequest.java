/*
 * Calls the pick-me game method with no parameters and turns the response into a Bundle with a
 * success flag, a reason, an item id and the credits needed. The class has no fields, so parceling
 * writes and reads nothing.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.exception.ApiException;

public class PickMeRequest extends Request {

	public PickMeRequest() {
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		final ItemIdResponse response = api.executeSingle("game.pickMe", null, ItemIdResponse.class);

		final Bundle bundle = new Bundle();
		bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
		bundle.putString(RESULT_REASON, response.getReason());
		bundle.putLong(RESULT_ITEM_ID, response.getItemid());
		// A needed-credits value of zero or less is reported as 1, so this entry is always
		// positive; for example, 0 becomes 1 and 5 stays 5.
		bundle.putLong(RESULT_CREDITS_NEEDED,
				(response.getNeededCredits() > 0) ? response.getNeededCredits() : 1L);

		return bundle;
	}

	// PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	}

	public static Parcelable.Creator<PickMeRequest> CREATOR = new Parcelable.Creator<PickMeRequest>() {

		public PickMeRequest createFromParcel(final Parcel source) {
			return new PickMeRequest(source);
		}

		public PickMeRequest[] newArray(final int size) {
			return new PickMeRequest[size];
		}

	};

	private PickMeRequest(final Parcel in) {
	}

}
