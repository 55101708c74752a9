/*
 * Loads a user's profile by delegating to LoadUserExecutor with the inherited user id. It then
 * attaches a given event to that same Bundle under EVENT_PARAM. The user id and the event are both
 * carried through the Parcel, user id first.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.LoppyEvent;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

public class GetEventAndUserExecutor extends UserIdExecutor {

	public GetEventAndUserExecutor(final String userid, final LoppyEvent event) {
		super(userid);
		mEvent = event;
	}

	public static final String EVENT_PARAM = "com.quarenor.services.GetMessageAndUserExecutor.params.message";

	public static final String NAME = "GetMessageAndUserExecutor.NAME";

	private final LoppyEvent mEvent;

	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		// Any ApiException from the profile load propagates, so in that case no Bundle and no
		// event is returned.
		final LoadUserExecutor profileExecutor = new LoadUserExecutor(mUserid);
		final Bundle userResponse = profileExecutor.execute(manager, context);

		// The event is added to the Bundle that LoadUserExecutor produced, so its keys and this
		// one arrive together.
		userResponse.putParcelable(EVENT_PARAM, mEvent);
		return userResponse;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mUserid);
		dest.writeParcelable(mEvent, flags);
	}

	private GetEventAndUserExecutor(final Parcel in) {
		super(in.readString());
		// LoppyEvent's class loader is passed so the event can be unmarshalled; the read order
		// (string, then parcelable) matches writeToParcel.
		mEvent = (LoppyEvent) in.readParcelable(LoppyEvent.class.getClassLoader());
	}

	public static Parcelable.Creator<GetEventAndUserExecutor> CREATOR = new Parcelable.Creator<GetEventAndUserExecutor>() {
		@Override
		public GetEventAndUserExecutor createFromParcel(final Parcel source) {
			return new GetEventAndUserExecutor(source);
		}

		@Override
		public GetEventAndUserExecutor[] newArray(final int size) {
			return new GetEventAndUserExecutor[size];
		}
	};
}
