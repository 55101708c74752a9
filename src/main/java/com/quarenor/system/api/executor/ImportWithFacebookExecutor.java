/*
 * Sends an access token to "invite.importWithFacebook" through an authorized call and reports only
 * whether the server answered with success. The token is the only state and is parceled as a
 * single string.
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

public class ImportWithFacebookExecutor extends Executor {

    private final String mToken;

    public ImportWithFacebookExecutor(String token) {
        super();
        this.mToken = token;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        Map<String, Object> requestParams = new HashMap<String, Object>();
        // The token is sent under the "accesstoken" parameter name; a null token is put into the
        // map as well.
        requestParams.put("accesstoken", mToken);
        SuccessResponse success = manager.executeSingleAuthorized("invite.importWithFacebook", requestParams,
                SuccessResponse.class);

        Bundle response = new Bundle();
        // Only the success flag is returned under the inherited RESULT_SUCCESS key; the rest of
        // the response is not passed on.
        response.putBoolean(RESULT_SUCCESS, success.isSuccess());

        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Paired with readString in the Parcel constructor, so the token survives the round trip.
        dest.writeString(this.mToken);
    }

    private ImportWithFacebookExecutor(Parcel in) {
        super();
        this.mToken = in.readString();
    }

    public static Parcelable.Creator<ImportWithFacebookExecutor> CREATOR = new Parcelable.Creator<ImportWithFacebookExecutor>() {
        @Override
        public ImportWithFacebookExecutor createFromParcel(Parcel source) {
            return new ImportWithFacebookExecutor(source);
        }

        @Override
        public ImportWithFacebookExecutor[] newArray(int size) {
            return new ImportWithFacebookExecutor[size];
        }
    };
}
