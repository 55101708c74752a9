/*
 * Fetches the user's counters from the api with no parameters, stores them in the shared state and
 * returns them in a bundle under COUNTER_EXTRA. The request holds no fields, so parceling writes
 * and reads nothing and the creator just builds an empty instance.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Counters;
import com.quarenor.model.exception.ApiException;

public class CounterRequest extends Request {

	/**
	 * Bundle key under which the fetched counters are returned; callers must read the result with
	 * this exact string.
	 */
	public static final String COUNTER_EXTRA = "com.quarenor.services.TheirProfileExecutor.extra.EXTRA_TOOLS";

	@Override
	public Bundle executeRequest() throws ApiException {
		Counters counters = api.executeSingle("User.getcounters", null, Counters.class);
		Bundle returnBundle = new Bundle();
		// State is updated before the bundle is built, so it holds the new counters even if the
		// caller never reads the bundle.
		state.setCounters(counters);
		returnBundle.putSerializable(COUNTER_EXTRA, counters);

		return returnBundle;
	}

	/* CREATOR */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public CounterRequest() {
	}

	private CounterRequest(Parcel in) {
	}

	public static Parcelable.Creator<CounterRequest> CREATOR = new Parcelable.Creator<CounterRequest>() {
		public CounterRequest createFromParcel(Parcel source) {
			return new CounterRequest(source);
		}

		public CounterRequest[] newArray(int size) {
			return new CounterRequest[size];
		}
	};
}
