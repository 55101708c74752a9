/*
 * Loads a user's profile from the server by id and returns it in a bundle under USER_EXTRA.
 * executeRequest makes one User.getprofile call, adding a spotlight marker when the request was
 * built with that flag. The id and both flags are written to a Parcel as a string and two bytes
 * and read back in that same order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;

import java.util.HashMap;
import java.util.Map;

/**
 * Executor for the call to get the profile for a User.
 * 
 */
@SuppressWarnings("deprecation")
public class LoadUserRequest extends UserIdRequest {

	public static final String USER_EXTRA = "com.quarenor.services.TheirProfileExecutor.extra.USER_EXTRA";

	private boolean mIsfromspotlight = false;

	private static final int CACHE_TTL = 10 * 60 * 1000; // 10 MIN

	public LoadUserRequest(final String userid) {
		super(userid);
	}
	
	private boolean mIsPreload;
	
	/**
	 * The single-argument constructor leaves both flags false.
	 */
	public LoadUserRequest(final String userid, boolean isfromspotlight, boolean isPreload) {
		super(userid);
		mIsfromspotlight = isfromspotlight;
		mIsPreload = isPreload;
	}

	@SuppressWarnings({ "unchecked", "unused", "rawtypes" })
	@Override
	public Bundle executeRequest() throws ApiException {
		final Map<String, Object> args = new HashMap<String, Object>();
		args.put("userid", mUserid);
		// The fromspotlight argument is sent as 1 only when the flag is set; otherwise the key is
		// left out of the call entirely.
		if (mIsfromspotlight)
			args.put("fromspotlight", 1);

		Timber.i("get user (" + mUserid + ") from api, user not found in cache.");
		final User user = api.executeSingle("User.getprofile", args, User.class);

		final Bundle bundle = new Bundle();
		// Callers read the profile from this key; the stored value is exactly what executeSingle
		// returned.
		bundle.putSerializable(USER_EXTRA, user);

		return bundle;
	}

	// -- Parcelable agreement --

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mUserid);
		dest.writeByte((byte) (mIsfromspotlight ? 1 : 0));
		dest.writeByte((byte) (mIsPreload ? 1 : 0));
	}

	private LoadUserRequest(final Parcel in) {
		super(in.readString());
		// Any non-zero byte reads back as true, matching the 1 or 0 written in writeToParcel.
		mIsfromspotlight = (in.readByte() != 0);
		mIsPreload = (in.readByte() != 0);
	}

	public static Parcelable.Creator<LoadUserRequest> CREATOR = new Parcelable.Creator<LoadUserRequest>() {
		@Override
		public LoadUserRequest createFromParcel(final Parcel source) {
			return new LoadUserRequest(source);
		}

		@Override
		public LoadUserRequest[] newArray(final int size) {
			return new LoadUserRequest[size];
		}
	};
}
