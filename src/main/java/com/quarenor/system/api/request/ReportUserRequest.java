/*
 * Reports a user to the server with a numeric reason code and a free-text message, and returns the
 * user id from the response together with the success flag. The reported id lives in mUserid, set
 * through the UserIdRequest constructor, which is why parcelling writes it first.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ReportUserResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class ReportUserRequest extends UserIdRequest {

    public static final String RESULT_USERID = "com.quarenor.services.ReportUserExecutor.USER_ID";

    public static Parcelable.Creator<ReportUserRequest> CREATOR = new Parcelable.Creator<ReportUserRequest>() {

        @Override
        public ReportUserRequest createFromParcel(Parcel parcel) {
            return new ReportUserRequest(parcel);
        }

        @Override
        public ReportUserRequest[] newArray(int size) {
            return new ReportUserRequest[size];
        }
    };

    private final int mReason;
    private final String mMessage;

    public ReportUserRequest(String userid, int reason, String message) {
        super(userid);
        mReason = reason;
        mMessage = message;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("reason", mReason);
        params.put("message", mMessage);

        ReportUserResponse response = api.executeSingle("User.report", params, ReportUserResponse.class);

        Bundle result = new Bundle();
        // The id comes from the response rather than mUserid, so listeners see the id the server
        // returned. RESULT_USERID is this class's own key.
        result.putString(RESULT_USERID, response.getUserid());
        result.putBoolean(RESULT_SUCCESS, response.getSuccess());

        return result;
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mUserid);
        parcel.writeInt(mReason);
        parcel.writeString(mMessage);
    }

    private ReportUserRequest(Parcel parcel) {
        // super must be the first statement, so the user id has to be the first value in the
        // parcel. The reason and message follow in writeToParcel's order.
        super(parcel.readString());
        mReason = parcel.readInt();
        mMessage = parcel.readString();
    }

    // endregion
}
