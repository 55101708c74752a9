/*
 * Asks "invite.inviteAll" to invite every contact and returns an empty Bundle. A false success
 * flag becomes an ApiException with ERROR_OPERATION_FAIL. There is no state, so parcelling writes
 * and reads nothing.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;

public class InviteAllContactsRequest extends Request implements Parcelable {

	@Override
	public Bundle executeRequest() throws ApiException {			
		Bundle resultBundle = new Bundle();

		SuccessResponse result = api.executeSingle("invite.inviteAll", null, SuccessResponse.class);
		// A failed response throws before any event is tracked, so the two analytics events, each
		// with value 0, are recorded only after success.
		if (!result.isSuccess())
			throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
		Tracker.getTracker().trackEvent("invite", "sender", "contacts", 0);
		Tracker.getTracker().trackEvent("invite", "sent", "contacts-all", 0);
		
		return resultBundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {}
	
	public InviteAllContactsRequest() {}
	
	private InviteAllContactsRequest(Parcel in) {}
	
	public static final Parcelable.Creator<InviteAllContactsRequest> CREATOR = new Parcelable.Creator<InviteAllContactsRequest>() {
		public InviteAllContactsRequest createFromParcel(Parcel source) {
			return new InviteAllContactsRequest(source);
		}

		public InviteAllContactsRequest[] newArray(int size) {
			return new InviteAllContactsRequest[size];
		}
	};
}
