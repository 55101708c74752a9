/*
 * Fetches education entries through the authorized API and returns the map under RESULT_KEY
 * without further processing. The executor has no fields, so its parcel form is empty.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Education;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class GetEducationsExecutor extends Executor {

	public static final String RESULT_KEY = "com.quarenor.services.executor.GetEducationsExecutor.RESULT_KEY";

	@SuppressWarnings("unchecked")
	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		final String method = "userClustering.getEducations";

		// Asking for a TreeMap type makes Gson build a TreeMap, which the cast below needs, and
		// keeps the entries ordered by their string keys.
		final Type educationTypes = new TypeToken<TreeMap<String, Education>>() {
		}.getType();
		final TreeMap<String, Education> educationResponse = (TreeMap<String, Education>) manager
				.executeSingleAuthorized(method, null, educationTypes);

		final Bundle result = new Bundle();
		// Stored as a Serializable, so receivers cast it back to TreeMap<String, Education>.
		result.putSerializable(RESULT_KEY, educationResponse);

		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	}

	public GetEducationsExecutor() {
	}

	private GetEducationsExecutor(final Parcel in) {
	}

	public static Parcelable.Creator<GetEducationsExecutor> CREATOR = new Parcelable.Creator<GetEducationsExecutor>() {
		@Override
		public GetEducationsExecutor createFromParcel(final Parcel source) {
			return new GetEducationsExecutor(source);
		}

		@Override
		public GetEducationsExecutor[] newArray(final int size) {
			return new GetEducationsExecutor[size];
		}
	};
}
