/*
 * Runs the server call described by a MessageButtonAction, using its method name and parameters as
 * one authorized request. It reports the response's success flag under ACTION_RESULT. The action
 * is the only state and travels through the Parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.MessageButtonAction;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class MessageButtonExecutor extends Executor {

	public static final String ACTION_RESULT = "com.quarenor.services.executor.MessageButtonExecutor.ACTION_RESULT";
	public static final String NAME = "com.quarenor.services.executor.MessageButtonExecutor";

	public MessageButtonExecutor(MessageButtonAction action) {
		mAction = action;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
		final Bundle bundleResponse = new Bundle();
		try {
			// With a null action, no call is made and the Bundle comes back without an
			// ACTION_RESULT key; getBoolean on it then gives false.
			if (mAction != null) {
				String method = mAction.getMethod();
				HashMap<String, String> requestParams = mAction.getParams();
				SuccessResponse response = manager.executeSingleAuthorized(method, requestParams, SuccessResponse.class);
				boolean success = response.isSuccess();
				bundleResponse.putBoolean(ACTION_RESULT, success);
			}
			return bundleResponse;
		} catch (ApiException e) {
			bundleResponse.putBoolean(ACTION_RESULT, false);
			throw e;
		}
	}

	private final MessageButtonAction mAction;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The action is written as a Parcelable and read back with MessageButtonAction's class loader.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mAction, 0);
	}

    private MessageButtonExecutor(Parcel in) {
        mAction = in.readParcelable(MessageButtonAction.class.getClassLoader());
    }

    public static Parcelable.Creator<MessageButtonExecutor> CREATOR = new Parcelable.Creator<MessageButtonExecutor>() {
        @Override
        public MessageButtonExecutor createFromParcel(Parcel source) {
            return new MessageButtonExecutor(source);
        }

        @Override
        public MessageButtonExecutor[] newArray(int size) {
            return new MessageButtonExecutor[size];
        }
    };
}
