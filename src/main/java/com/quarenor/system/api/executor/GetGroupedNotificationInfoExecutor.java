/*
 * Fetches information for one notification group by its id through the authorized API and returns
 * the response under NAME. The group id is the only state and the single int carried through the
 * Parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.NotifGroupInfoResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class GetGroupedNotificationInfoExecutor extends Executor {

	public static final String NAME = "GetGroupedNotificationInfoExecutor";

	public GetGroupedNotificationInfoExecutor(final int groupid) {
		mGroupid = groupid;
	}

	/**
	 * Sent as the "groupid" request parameter.
	 */
	private final int mGroupid;

	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		final HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("groupid", mGroupid);
		final NotifGroupInfoResponse response = manager.executeSingleAuthorized("Messages.getGroupedNotificationInfo",
				requestParams, NotifGroupInfoResponse.class);
		final Bundle bundle = new Bundle();
		// NAME doubles as the Bundle key; no RESULT_SUCCESS flag is set.
		bundle.putSerializable(NAME, response);
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(mGroupid);
	}

	private GetGroupedNotificationInfoExecutor(final Parcel in) {
		// Reads back the int written by writeToParcel, in the same position.
		mGroupid = in.readInt();
	}

	public static Parcelable.Creator<GetGroupedNotificationInfoExecutor> CREATOR = new Parcelable.Creator<GetGroupedNotificationInfoExecutor>() {
		@Override
		public GetGroupedNotificationInfoExecutor createFromParcel(final Parcel source) {
			return new GetGroupedNotificationInfoExecutor(source);
		}

		@Override
		public GetGroupedNotificationInfoExecutor[] newArray(final int size) {
			return new GetGroupedNotificationInfoExecutor[size];
		}
	};
}
