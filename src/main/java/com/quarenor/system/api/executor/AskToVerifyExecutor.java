/*
 * Asks the server, through one authorized "User.requestVerification" call, to start verification
 * for the given user id. The returned Bundle holds only a boolean under RESULT_SUCCESS; no reason
 * is copied from the response.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class AskToVerifyExecutor extends UserIdExecutor {

    public AskToVerifyExecutor(String userid) {
        super(userid);
    }


    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        // The user id is the only request parameter, sent exactly as stored.
        requestParams.put("userid", mUserid);

        final SuccessResponse result = manager.executeSingleAuthorized(
                "User.requestVerification", requestParams, SuccessResponse.class);

        final Bundle response = new Bundle();
        response.putBoolean(RESULT_SUCCESS, result.isSuccess());

        return response;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The user id is the only parcelled field, and the Parcel constructor reads exactly one
        // string back to match it.
        dest.writeString(mUserid);
    }

    public static Parcelable.Creator<AskToVerifyExecutor> CREATOR = new Parcelable.Creator<AskToVerifyExecutor>() {

        @Override
        public AskToVerifyExecutor createFromParcel(final Parcel source) {
            return new AskToVerifyExecutor(source);
        }

        @Override
        public AskToVerifyExecutor[] newArray(final int size) {
            return new AskToVerifyExecutor[size];
        }
    };

    private AskToVerifyExecutor(final Parcel in) {
        super(in.readString());
    }

}
