/*
 * Likes one photo on the server, then marks the same photo as liked in the locally held user and
 * writes that user back to the cache. The result bundle from generateBundle carries whether the
 * server reported success. The user and the photo id travel through the parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Photo;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LikePhotoExecutor extends UserUpdateExecutor {
    private final String mPhotoid;

    public LikePhotoExecutor(final User user, final String photoid) {
        super(user);
        mPhotoid = photoid;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Map<String, Object> requestParams = new HashMap<String, Object>(1);
        requestParams.put("photoid", mPhotoid);

        SuccessResponse response = manager.executeSingleAuthorized("Photo.like", requestParams, SuccessResponse.class);

        // The local update runs whether or not the response reports success. The data argument is
        // not used by updateUser here.
        updateUser(mUser, null);
        updateCache(context, mUser);

        Bundle bundle = generateBundle();
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());

        return bundle;
    }

    @Override
    protected void updateUser(final User user, final Serializable data) {
        final Photo photo = user.getPhotos().getPhoto(mPhotoid);
        photo.setLiked(true);
        // Example: a photo with 4 likes shows 5 likes and liked afterwards.
        photo.setLikesCount(photo.getLikesCount() + 1);
    }

    // ___________________________________________________________________
    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the private constructor: the user first, then the photo id.
        dest.writeSerializable(mUser);
        dest.writeString(mPhotoid);
    }

    private LikePhotoExecutor(Parcel in) {
        super((User) in.readSerializable());
        mPhotoid = in.readString();
    }

    public static Parcelable.Creator<LikePhotoExecutor> CREATOR = new Parcelable.Creator<LikePhotoExecutor>() {
        @Override
        public LikePhotoExecutor createFromParcel(Parcel source) {
            return new LikePhotoExecutor(source);
        }

        @Override
        public LikePhotoExecutor[] newArray(int size) {
            return new LikePhotoExecutor[size];
        }
    };
}
