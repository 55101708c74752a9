/*
 * Sends three authorized requests in one executeMultipleAuthorized batch: the private access list
 * count, the blocked list count and the settings. The results are written into the shared State
 * taken from StateMachine, not into the returned Bundle, which stays empty. Results are looked up
 * by method name, so each name used to build a request must match the key read back. There are no
 * fields, so parcelling writes nothing.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SettingsCounterResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetSettingsCountersExecutor extends Executor {

	public static String															NAME	= "GetSettingsCountersExecutor";

	public static Parcelable.Creator<GetSettingsCountersExecutor>	CREATOR	= new Parcelable.Creator<GetSettingsCountersExecutor>() {
																																					@Override
																																					public GetSettingsCountersExecutor createFromParcel(
																																							Parcel source) {
																																						return new GetSettingsCountersExecutor(
																																								source);
																																					}

																																					@Override
																																					public GetSettingsCountersExecutor[] newArray(
																																							int size) {
																																						return new GetSettingsCountersExecutor[size];
																																					}
																																				};

	public GetSettingsCountersExecutor() {
	}

	public Bundle execute(Api api, Context context) throws ApiException {

		Bundle bundle = new Bundle();
		
		// Each ApiRequest names a method and the class its response is deserialized into; the
		// casts below depend on those classes.
		List<ApiRequest> requests = new ArrayList<ApiRequest>();
		requests.add(new ApiRequest("User.getPrivateAccessListCount", null, SettingsCounterResponse.class));
		requests.add(new ApiRequest("User.getBlockedListCount", null, SettingsCounterResponse.class));
		requests.add(new ApiRequest("Settings.get", null, Settings.class));
		
		// The result map is keyed by method name, which is how the lookups below find each
		// response.
		Map<String, ?> results = api.executeMultipleAuthorized(requests);
		
		SettingsCounterResponse response = (SettingsCounterResponse) results.get("User.getPrivateAccessListCount");
		// The two counts are recorded in State through dump under the keys "privatecount" and
		// "blockedcount".
		StateMachine.get(State.class).dump("privatecount", response.getCount());
		
		response = (SettingsCounterResponse) results.get("User.getBlockedListCount");
		StateMachine.get(State.class).dump("blockedcount", response.getCount());
		
		Settings settings = (Settings) results.get("Settings.get");
		// State gets new settings only when they are present; a null entry leaves the current
		// settings in place.
		if(settings != null) {
			StateMachine.get(State.class).setSettings(settings);
		}
		
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	private GetSettingsCountersExecutor(Parcel in) {
		this();
	}

}
