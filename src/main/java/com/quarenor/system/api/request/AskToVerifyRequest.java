package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the given user to verify their profile (the request form of AskToVerifyExecutor).
 */
public class AskToVerifyRequest extends Request {

    private final String userid;

    public AskToVerifyRequest(String userid) {
        this.userid = userid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        SuccessResponse result = api.executeSingle("User.requestVerification", params, SuccessResponse.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, result.isSuccess());
        return bundle;
    }

    public static final Parcelable.Creator<AskToVerifyRequest> CREATOR = new Parcelable.Creator<AskToVerifyRequest>() {
        public AskToVerifyRequest createFromParcel(Parcel source) {
            return new AskToVerifyRequest(source.readString());
        }

        public AskToVerifyRequest[] newArray(int size) {
            return new AskToVerifyRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
    }
}
