/*
 * Asks the server for more profile information about a user, then marks the local user as having
 * asked and refreshes the cache. The server's success flag goes into the bundle under
 * RESULT_SUCCESS.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AskProfileInformationExecutor extends UserUpdateExecutor {

    public AskProfileInformationExecutor(User user) {
        super(user);
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        // Only the user id is sent; the rest of the user stays local.
        requestParams.put("userid", mUser.getUserid());

        final SuccessResponse result = manager.executeSingleAuthorized("User.requestMoreInformation", requestParams, SuccessResponse.class);
        // The flag is set before the cache update and whenever the call returns, so a request the
        // server rejects still shows as asked locally.
        updateUser(mUser, null);
        updateCache(context, mUser);

        final Bundle response = generateBundle();
        response.putBoolean(RESULT_SUCCESS, result.isSuccess());
        return response;
    }

    @Override
    protected void updateUser(User user, Serializable data) {
        user.getDetails().setHasAskedMoreInformation(true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The user is the only parcelled state; the private constructor reads it back and passes
        // it to the parent.
        dest.writeSerializable(mUser);
    }

    private AskProfileInformationExecutor(Parcel in) {
        super((User) in.readSerializable());
    }

    public static Parcelable.Creator<AskProfileInformationExecutor> CREATOR = new Parcelable.Creator<AskProfileInformationExecutor>() {

        public AskProfileInformationExecutor createFromParcel(Parcel source) {
            return new AskProfileInformationExecutor(source);
        }

        public AskProfileInformationExecutor[] newArray(int size) {
            return new AskProfileInformationExecutor[size];
        }
    };
}
