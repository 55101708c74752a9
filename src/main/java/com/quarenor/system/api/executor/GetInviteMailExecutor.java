/*
 * Fetches the invite mail through the authorized API. It returns the body and subject as two
 * separate strings under BODY and SUBJECT, with RESULT_SUCCESS set. The executor has no fields, so
 * its parcel form is empty.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.EmailBodyResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

public class GetInviteMailExecutor extends Executor {

	public static final String BODY = "com.quarenor.services.executor.GetInviteMailExecutor.BODY";
	public static final String SUBJECT = "com.quarenor.services.executor.GetInviteMailExecutor.SUBJECT";

	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		final EmailBodyResponse result = manager.executeSingleAuthorized("invite.getInviteMail", null,
				EmailBodyResponse.class);
		final Bundle response = new Bundle();
		response.putBoolean(RESULT_SUCCESS, true);
		// The response object is split into plain strings, so receivers read them with getString
		// and need no Serializable cast.
		response.putString(BODY, result.getBody());
		response.putString(SUBJECT, result.getSubject());
		return response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	}

	public GetInviteMailExecutor() {
	}

	private GetInviteMailExecutor(final Parcel in) {
	}

	public static Parcelable.Creator<GetInviteMailExecutor> CREATOR = new Parcelable.Creator<GetInviteMailExecutor>() {
		@Override
		public GetInviteMailExecutor createFromParcel(final Parcel source) {
			return new GetInviteMailExecutor(source);
		}

		@Override
		public GetInviteMailExecutor[] newArray(final int size) {
			return new GetInviteMailExecutor[size];
		}
	};
}
