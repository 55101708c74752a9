package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.RequestPhotosResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks a user to upload a profile photo; the user is marked as asked.
 */
public class AskUploadProfilePhotoRequest extends UserUpdateRequest {

    public AskUploadProfilePhotoRequest(User user) {
        super(user);
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Map<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getUserid());
        final RequestPhotosResponse result = api.executeSingle("Photo.requestUploadProfilePhoto", params, RequestPhotosResponse.class);
        updateUser(mUser, null);

        final Bundle bundle = generateBundle();
        bundle.putBoolean(RESULT_SUCCESS, result.getSuccess());
        return bundle;
    }

    @Override
    protected void updateUser(User user, Serializable data) {
        user.getPhotos().setHasAskedUploadProfilePhoto(true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mUser);
    }

    public static Parcelable.Creator<AskUploadProfilePhotoRequest> CREATOR = new Parcelable.Creator<AskUploadProfilePhotoRequest>() {
        public AskUploadProfilePhotoRequest createFromParcel(Parcel source) {
            return new AskUploadProfilePhotoRequest(source);
        }

        public AskUploadProfilePhotoRequest[] newArray(int size) {
            return new AskUploadProfilePhotoRequest[size];
        }
    };

    private AskUploadProfilePhotoRequest(Parcel in) {
        super((User) in.readSerializable());
    }
}
