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
 * Asks a user for access to their private photos; the user is marked as asked.
 */
public class AskPrivateAccessRequest extends UserUpdateRequest {

    public AskPrivateAccessRequest(User user) {
        super(user);
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Map<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getUserid());
        final RequestPhotosResponse result = api.executeSingle("Photo.requestPrivateAccess", params, RequestPhotosResponse.class);
        updateUser(mUser, null);

        final Bundle bundle = generateBundle();
        bundle.putBoolean(RESULT_SUCCESS, result.getSuccess());
        return bundle;
    }

    @Override
    protected void updateUser(User user, Serializable data) {
        user.getPhotos().setHasAskedPrivateAccess(true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mUser);
    }

    public static Parcelable.Creator<AskPrivateAccessRequest> CREATOR = new Parcelable.Creator<AskPrivateAccessRequest>() {
        public AskPrivateAccessRequest createFromParcel(Parcel source) {
            return new AskPrivateAccessRequest(source);
        }

        public AskPrivateAccessRequest[] newArray(int size) {
            return new AskPrivateAccessRequest[size];
        }
    };

    private AskPrivateAccessRequest(Parcel in) {
        super((User) in.readSerializable());
    }
}
