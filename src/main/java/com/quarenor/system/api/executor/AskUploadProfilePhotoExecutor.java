/*
 * Sends an authorized "Photo.requestUploadProfilePhoto" call for a User, then marks that user's
 * photos as asked for an upload and passes the changed User to the inherited cache update. The
 * order is: server call, local flag change, cache write, then the Bundle from generateBundle gets
 * the server's success flag under RESULT. The User travels through a Parcel as one Serializable
 * object.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.RequestPhotosResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AskUploadProfilePhotoExecutor extends UserUpdateExecutor {

    public static final String RESULT = "com.quarenor.services.UploadProfilePhotoExecutor.extra.RESULT";

    public AskUploadProfilePhotoExecutor(User user) {
        super(user);
    }

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("userid", mUser.getUserid());

        final RequestPhotosResponse result = manager.executeSingleAuthorized(
                "Photo.requestUploadProfilePhoto", requestParams, RequestPhotosResponse.class);

        // updateUser runs whatever success value the server returned; only an ApiException from
        // the call above stops the local flag from being set. The null argument is ignored by this
        // class's updateUser.
        updateUser(mUser, null);
        updateCache(context, mUser);
        final Bundle response = generateBundle();
        response.putBoolean(RESULT, result.getSuccess());

        return response;
    }

    @Override
    protected void updateUser(User user, Serializable data) {
        // Needs getPhotos() to return an object; this method only ever sets the flag to true.
        user.getPhotos().setHasAskedUploadProfilePhoto(true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable here pairs with the cast after readSerializable in the Parcel
        // constructor, so the whole User is restored as one object.
        dest.writeSerializable(mUser);
    }

    public static Parcelable.Creator<AskUploadProfilePhotoExecutor> CREATOR = new Parcelable.Creator<AskUploadProfilePhotoExecutor>() {

        @Override
        public AskUploadProfilePhotoExecutor createFromParcel(final Parcel source) {
            return new AskUploadProfilePhotoExecutor(source);
        }

        @Override
        public AskUploadProfilePhotoExecutor[] newArray(final int size) {
            return new AskUploadProfilePhotoExecutor[size];
        }
    };

    private AskUploadProfilePhotoExecutor(final Parcel in) {
        super((User) in.readSerializable());
    }

}
