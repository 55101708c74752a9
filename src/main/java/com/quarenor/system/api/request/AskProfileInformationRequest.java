package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks a user to fill out more of their profile; the user is marked as asked.
 */
public class AskProfileInformationRequest extends UserUpdateRequest {

    public AskProfileInformationRequest(User user) {
        super(user);
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Map<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getUserid());
        final SuccessResponse result = api.executeSingle("User.requestMoreInformation", params, SuccessResponse.class);
        updateUser(mUser, null);

        final Bundle bundle = generateBundle();
        bundle.putBoolean(RESULT_SUCCESS, result.isSuccess());
        return bundle;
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
        dest.writeSerializable(mUser);
    }

    public static Parcelable.Creator<AskProfileInformationRequest> CREATOR = new Parcelable.Creator<AskProfileInformationRequest>() {
        public AskProfileInformationRequest createFromParcel(Parcel source) {
            return new AskProfileInformationRequest(source);
        }

        public AskProfileInformationRequest[] newArray(int size) {
            return new AskProfileInformationRequest[size];
        }
    };

    private AskProfileInformationRequest(Parcel in) {
        super((User) in.readSerializable());
    }
}
