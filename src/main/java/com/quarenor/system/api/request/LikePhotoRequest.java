/*
 * Sends a like for one photo to the server and mirrors the change on the locally held user.
 * executeRequest makes a single Photo.like call, then updateUser edits the matching photo on
 * mUser, and the bundle from the superclass's generateBundle carries the server's success flag.
 * The user and photo id travel through a Parcel, so writeToParcel and the private Parcel
 * constructor must keep the same order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Photo;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Executor for the call to like a Photo.
 * 
 */
@SuppressWarnings("deprecation")
public class LikePhotoRequest extends UserUpdateRequest {

	private final String mPhotoid;

	public LikePhotoRequest(final User user, final String photoid) {
		super(user);

		mPhotoid = photoid;
	}

	@Override
	public Bundle executeRequest() throws ApiException {

		final Map<String, Object> args = new HashMap<String, Object>(1);
		args.put("photoid", mPhotoid);

		final SuccessResponse response = api.executeSingle("Photo.like", args,
				SuccessResponse.class);

		// The local photo is updated whether or not the response reports success, and no response
		// data is passed along.
		updateUser(mUser, null);

		final Bundle bundle = generateBundle();
		bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());

		return bundle;
	}

	@Override
	protected void updateUser(final User user, final Serializable responseData) {
		// Marks the photo liked and raises its count by one, so a photo showing 4 likes then shows
		// 5.
		final Photo photo = user.getPhotos().getPhoto(mPhotoid);
		photo.setLiked(true);
		photo.setLikesCount(photo.getLikesCount() + 1);
	}

	// -- Parcelable agreement --

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeSerializable(mUser);
		dest.writeString(mPhotoid);
	}

	public static Parcelable.Creator<LikePhotoRequest> CREATOR = new Parcelable.Creator<LikePhotoRequest>() {
		@Override
		public LikePhotoRequest createFromParcel(final Parcel source) {
			return new LikePhotoRequest(source);
		}

		@Override
		public LikePhotoRequest[] newArray(final int size) {
			return new LikePhotoRequest[size];
		}
	};

	private LikePhotoRequest(final Parcel in) {
		super((User) in.readSerializable());
		mPhotoid = in.readString();
	}

}
