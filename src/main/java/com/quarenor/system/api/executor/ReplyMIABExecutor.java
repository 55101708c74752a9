/*
 * Sends a reply message to a bottle identified by id through Miab.reply. The user id held by
 * UserIdExecutor is not sent to the server. It is only echoed back in the result Bundle so the
 * caller can match the completed reply to a user.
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

public class ReplyMIABExecutor extends UserIdExecutor {

	public static final String RESULT_USER_ID = "RESULT_USER_ID";

	public static Parcelable.Creator<ReplyMIABExecutor> CREATOR = new Creator<ReplyMIABExecutor>() {

		@Override
		public ReplyMIABExecutor createFromParcel(Parcel source) {
			return new ReplyMIABExecutor(source);
		}

		@Override
		public ReplyMIABExecutor[] newArray(int size) {
			return new ReplyMIABExecutor[size];
		}

	};

	/**
	 * Bottle id and message text are sent with the request; the inherited mUserid is not.
	 */
	private final long mBottleid;
	private final String mMessage;

	public ReplyMIABExecutor(String userid, long bottleid, String message) {
		super(userid);

		mBottleid = bottleid;
		mMessage = message;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {

		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("message", mMessage);
		requestParams.put("bottleid", mBottleid);

		SuccessResponse apiResponse = manager.executeSingleAuthorized("Miab.reply", requestParams, SuccessResponse.class);

		Bundle bundle = new Bundle();
		bundle.putBoolean(RESULT_SUCCESS, apiResponse.isSuccess());
		// The user id given to the constructor is returned unchanged, whatever the server
		// answered.
		bundle.putString(RESULT_USER_ID, mUserid);
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here (userid, bottleid, message) must match the reads in the private
		// constructor, or the fields come back shifted.
		dest.writeString(mUserid);
		dest.writeLong(mBottleid);
		dest.writeString(mMessage);
	}

	private ReplyMIABExecutor(Parcel in) {
		super(in.readString());
		mBottleid = in.readLong();
		mMessage = in.readString();
	}
}
