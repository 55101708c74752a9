/*
 * Sends a Facebook token to the server's verification call as an authorized request. It returns
 * only whether the call succeeded, under RESULT_SUCCESS in a new Bundle. The token is the only
 * state, so it is the only value written to a Parcel and restored from one.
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

public class VerifyWithFacebookExecutor extends Executor {

    private final String mToken;

    public VerifyWithFacebookExecutor(String token) {
        mToken = token;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("token", mToken);

        // Only the success flag of the parsed SuccessResponse is kept. The rest of the response is
        // dropped.
        SuccessResponse result = manager.executeSingleAuthorized("Verification.verifyWithFacebook", requestParams, SuccessResponse.class);

        Bundle response = new Bundle();
        response.putBoolean(RESULT_SUCCESS, result.isSuccess());
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token is the only field written, so the private Parcel constructor must read exactly
        // one string, in the same position.
        dest.writeString(mToken);
    }

    public static Parcelable.Creator<VerifyWithFacebookExecutor> CREATOR = new Parcelable.Creator<VerifyWithFacebookExecutor>() {
        public VerifyWithFacebookExecutor createFromParcel(Parcel source) {
            return new VerifyWithFacebookExecutor(source);
        }

        public VerifyWithFacebookExecutor[] newArray(int size) {
            return new VerifyWithFacebookExecutor[size];
        }
    };

    private VerifyWithFacebookExecutor(Parcel in) {
        mToken = in.readString();
    }
}
