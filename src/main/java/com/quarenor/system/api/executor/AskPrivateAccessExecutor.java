/*
 * Requests access to a user's private photos on the server, then marks the local user as having
 * asked and refreshes the cache. The bundle from generateBundle gets the server's success flag
 * under RESULT.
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

public class AskPrivateAccessExecutor extends UserUpdateExecutor {
    public static final String RESULT = "com.quarenor.services.PrivateAccessExecutor.extra.RESULT";

    public AskPrivateAccessExecutor(final User user) {
        super(user);
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        final HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("userid", mUser.getUserid());

        final RequestPhotosResponse result = manager.executeSingleAuthorized("Photo.requestPrivateAccess", requestParams, RequestPhotosResponse.class);
        // The local flag is set whenever the call returns, whatever the server says; updateUser
        // ignores its data, so null is passed.
        updateUser(mUser, null);
        updateCache(context, mUser);

        final Bundle response = generateBundle();
        // Read with getSuccess on this response type and stored under this class's RESULT key
        // rather than RESULT_SUCCESS.
        response.putBoolean(RESULT, result.getSuccess());
        return response;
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
        // Only the user is parcelled; the Parcel constructor hands it straight to the parent.
        dest.writeSerializable(mUser);
    }

    private AskPrivateAccessExecutor(Parcel in) {
        super((User) in.readSerializable());
    }

    public static Parcelable.Creator<AskPrivateAccessExecutor> CREATOR = new Parcelable.Creator<AskPrivateAccessExecutor>() {

        public AskPrivateAccessExecutor createFromParcel(Parcel source) {
            return new AskPrivateAccessExecutor(source);
        }

        public AskPrivateAccessExecutor[] newArray(int size) {
            return new AskPrivateAccessExecutor[size];
        }
    };
}
