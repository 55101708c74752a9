/*
 * Sends a reply message for a bottle through the "Miab.reply" API call and returns the server's
 * success flag under RESULT_SUCCESS. The user id held by the UserIdRequest parent is not put into
 * the parameter map; it is only copied into the result under RESULT_USER_ID. Three values are
 * parceled: the user id, the bottle id and the message.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class ReplyMIABRequest extends UserIdRequest {

    /**
     * Bundle key under which the user id given to the constructor is returned.
     */
    public static final String RESULT_USER_ID = "RESULT_USER_ID";

    private final String mMessage;
    private final long mBottleid;

    public ReplyMIABRequest(String userid, long bottleid, String message) {
        super(userid);
        mBottleid = bottleid;
        mMessage = message;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("message", mMessage);
        requestParams.put("bottleid", mBottleid);
        SuccessResponse apiResponse = api.executeSingle("Miab.reply", requestParams, SuccessResponse.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, apiResponse.isSuccess());
        bundle.putString(RESULT_USER_ID, mUserid);
        return bundle;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserid);
        dest.writeLong(mBottleid);
        dest.writeString(mMessage);
    }

    public static Parcelable.Creator<ReplyMIABRequest> CREATOR = new Parcelable.Creator<ReplyMIABRequest>() {
        public ReplyMIABRequest createFromParcel(Parcel in) {
            return new ReplyMIABRequest(in);
        }

        public ReplyMIABRequest[] newArray(int size) {
            return new ReplyMIABRequest[size];
        }
    };

    private ReplyMIABRequest(Parcel in) {
        // A Java constructor must call super before anything else, so the user id is read first;
        // writeToParcel writes it first for the same reason, and reordering either side would
        // shift every later read.
        super(in.readString());
        mBottleid = in.readLong();
        mMessage = in.readString();
    }
}
