/*
 * Grants the listed users access through a single authorized Messages.grantAnonymousAccess call.
 * It returns an empty Bundle whatever the response says, so failures reach the caller only as an
 * ApiException.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessagesRevealMyselfExecutor extends Executor {

	public MessagesRevealMyselfExecutor(ArrayList<String> userids) {
		super();
		mUserids = userids;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
		Map<String,Object> requestParams = new HashMap<String, Object>();
		// The whole list is passed as one parameter value; how it is encoded is up to Api.
		requestParams.put("userids", mUserids);

        SuccessResponse response = manager.executeSingleAuthorized("Messages.grantAnonymousAccess", requestParams, SuccessResponse.class);
		return new Bundle();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the list with writeStringList; the Parcel constructor reads it into a new ArrayList.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(mUserids);
	}

    private MessagesRevealMyselfExecutor(Parcel in) {
        mUserids = new ArrayList<>();
        in.readStringList(mUserids);
    }

    public static Parcelable.Creator<MessagesRevealMyselfExecutor> CREATOR = new Parcelable.Creator<MessagesRevealMyselfExecutor>() {
        @Override
        public MessagesRevealMyselfExecutor createFromParcel(Parcel source) {
            return new MessagesRevealMyselfExecutor(source);
        }

        @Override
        public MessagesRevealMyselfExecutor[] newArray(int size) {
            return new MessagesRevealMyselfExecutor[size];
        }
    };

    /**
     * Final field, assigned once in each constructor.
     */
    private final ArrayList<String> mUserids;

}
