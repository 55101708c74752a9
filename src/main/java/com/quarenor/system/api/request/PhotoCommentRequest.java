/*
 * Posts a comment on a photo on behalf of a user id and returns whether the comment succeeded and
 * whether it is still pending. The user id is kept by the UserIdRequest parent. The parcel stores
 * user id, photo id and message in that order, and the private constructor reads them back in the
 * same order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.PendingResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class PhotoCommentRequest extends UserIdRequest {

	public final static String RESULT_IS_PENDING = "result_is_pending";

	private final String mPhotoid;
	private final String mMessage;

	public PhotoCommentRequest(final String userid, final String photoid, final String message) {
		super(userid);
		mPhotoid = photoid;
		mMessage = message;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		final Bundle bundle = new Bundle();

		final Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("photoid", mPhotoid);
		params.put("userid", mUserid);
		params.put("message", mMessage);
		// The Bundle carries two flags: RESULT_SUCCESS from the parent class and RESULT_IS_PENDING
		// from this class, so callers can tell an accepted comment from one that is still pending.
		final PendingResponse response = api.executeSingle("Photo.comment", params, PendingResponse.class);
		bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
		bundle.putBoolean(RESULT_IS_PENDING, response.isPending());

		return bundle;
	}

	// PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mUserid);
		dest.writeString(mPhotoid);
		dest.writeString(mMessage);
	}

	public static Parcelable.Creator<PhotoCommentRequest> CREATOR = new Parcelable.Creator<PhotoCommentRequest>() {

		public PhotoCommentRequest createFromParcel(final Parcel source) {
			return new PhotoCommentRequest(source);
		}

		public PhotoCommentRequest[] newArray(final int size) {
			return new PhotoCommentRequest[size];
		}

	};

	/**
	 * The user id is read first because it was written first and because it must go to super
	 * before the other fields are set.
	 */
	private PhotoCommentRequest(final Parcel in) {
		super(in.readString());
		mPhotoid = in.readString();
		mMessage = in.readString();
	}
}
