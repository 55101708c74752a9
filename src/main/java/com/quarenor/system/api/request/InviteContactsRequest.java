/*
 * Invites a list of contact ids through "invite.inviteList". When no ids were given, it uses all
 * locally stored contact ids. On success it returns an empty Bundle, and a false success flag
 * becomes an ApiException. The id list is the only state and is parcelled as a Serializable.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InviteContactsRequest extends Request {

	private ArrayList<String> mIds;

	public InviteContactsRequest(ArrayList<String> ids) {
		this.mIds = ids;
	}

	public InviteContactsRequest() {
		this.mIds = null;
	}

	@Override
	public Bundle executeRequest() throws ApiException {			
		Bundle resultBundle = new Bundle();

        // The lookup result is kept in mIds, so running the request again reuses it instead of
        // querying again.
        if (this.mIds == null)
            this.mIds = DatabaseUtil.getAllContactIds(context);

		// With no ids, whether null or empty, no call is made and no events are tracked.
		if (this.mIds != null && !this.mIds.isEmpty()) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("contactIdList", this.mIds);

			SuccessResponse result = api.executeSingle("invite.inviteList", params, SuccessResponse.class);
			if (!result.isSuccess())
				throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
			Tracker.getTracker().trackEvent("invite", "sender", "contacts", 0);
			// The second event's value is the number of invited ids, for example 3 for three ids.
			Tracker.getTracker().trackEvent("invite", "sent", "contacts", this.mIds.size());
		}
        else {
            // Simulate success
            new SuccessResponse().setSuccess(true);
        }

        return resultBundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null list is written too, so a request built with the no-argument constructor still
		// does its lookup at execution after being parcelled.
		dest.writeSerializable(this.mIds);
	}
	
	private InviteContactsRequest(Parcel in) {
		this.mIds = (ArrayList<String>)in.readSerializable();
	}
	
	public static Parcelable.Creator<InviteContactsRequest> CREATOR = new Parcelable.Creator<InviteContactsRequest>() {
		public InviteContactsRequest createFromParcel(Parcel source) {
			return new InviteContactsRequest(source);
		}

		public InviteContactsRequest[] newArray(int size) {
			return new InviteContactsRequest[size];
		}
	};
}
