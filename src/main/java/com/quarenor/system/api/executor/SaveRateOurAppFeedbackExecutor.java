/*
 * Submits the user's rate-our-app choice, with optional free-text feedback, through
 * user.saveAppFeedback. Of the two public constructors, the one without feedback leaves mFeedback
 * null, and execute then sends no feedback key. The Bundle carries only RESULT_SUCCESS.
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

public class SaveRateOurAppFeedbackExecutor extends Executor {

	public static Parcelable.Creator<SaveRateOurAppFeedbackExecutor> CREATOR = new Creator<SaveRateOurAppFeedbackExecutor>() {

		@Override
		public SaveRateOurAppFeedbackExecutor createFromParcel(Parcel source) {
			return new SaveRateOurAppFeedbackExecutor(source);
		}

		@Override
		public SaveRateOurAppFeedbackExecutor[] newArray(int size) {
			return new SaveRateOurAppFeedbackExecutor[size];
		}
	};

	private final String mSelected;
	/**
	 * Not final, because the single-argument constructor never assigns it and leaves it null.
	 */
	private String mFeedback;

	public SaveRateOurAppFeedbackExecutor(String selected, String feedback) {
		mSelected = selected;
		mFeedback = feedback;
	}

	public SaveRateOurAppFeedbackExecutor(String selected) {
		mSelected = selected;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {

		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("selected", mSelected);
		// Only null skips the key; an empty string is still sent as "feedback".
		if (mFeedback != null)
			requestParams.put("feedback", mFeedback);

		SuccessResponse success = manager.executeSingleAuthorized("user.saveAppFeedback", requestParams, SuccessResponse.class);

		Bundle response = new Bundle();
		response.putBoolean(RESULT_SUCCESS, success.isSuccess());

		return response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSelected);
		// Parcel.writeString accepts null and readString returns it as null, so a missing feedback
		// stays missing after parceling.
		dest.writeString(mFeedback);
	}

	private SaveRateOurAppFeedbackExecutor(Parcel in) {
		mSelected = in.readString();
		mFeedback = in.readString();
	}
}
