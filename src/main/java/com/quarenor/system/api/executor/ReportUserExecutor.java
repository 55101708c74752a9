/*
 * Reports a user to the server with a numeric reason code and a free-text message through
 * User.report. The user id in the result Bundle comes from the server's response, not from the id
 * this executor was built with. Parceling writes and reads the three values in a fixed order.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ReportUserResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class ReportUserExecutor extends UserIdExecutor {

	/**
	 * Fully qualified key under which execute stores the user id returned by the server.
	 */
	public static final String RESULT_USERID = "com.quarenor.services.ReportUserExecutor.USER_ID";

	public static Parcelable.Creator<ReportUserExecutor> CREATOR = new Creator<ReportUserExecutor>() {

		@Override
		public ReportUserExecutor createFromParcel(Parcel source) {
			return new ReportUserExecutor(source);
		}

		@Override
		public ReportUserExecutor[] newArray(int size) {
			return new ReportUserExecutor[size];
		}
	};
	
	private final int mReason;
	private final String mMessage;
	
	public ReportUserExecutor(String userid, int reason, String message) {
		super(userid);
		mReason = reason;
		mMessage = message;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
		Map<String, Object> reportParams = new HashMap<String, Object>();
		reportParams.put("userid", mUserid);
		reportParams.put("reason", mReason);
		reportParams.put("message", mMessage);

		ReportUserResponse apiResponse = manager.executeSingleAuthorized("User.report", reportParams,
                ReportUserResponse.class);

		Bundle response = new Bundle();
		// This takes the id from ReportUserResponse, so it is whatever the server echoes rather
		// than mUserid.
		response.putString(RESULT_USERID, apiResponse.getUserid());
		response.putBoolean(RESULT_SUCCESS, apiResponse.getSuccess());

		return response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (userid, reason, message) must match the reads in the private
		// constructor below.
		dest.writeString(mUserid);
		dest.writeInt(mReason);
		dest.writeString(mMessage);
	}

	private ReportUserExecutor(Parcel in) {
		super(in.readString());
        mReason = in.readInt();
        mMessage = in.readString();
	}

}
