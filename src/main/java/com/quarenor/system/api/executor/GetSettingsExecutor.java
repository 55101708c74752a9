/*
 * Loads the user's settings through an authorized "Settings.get" call and stores them in the
 * shared State from StateMachine, so the result is kept in State and not in the Bundle. This is
 * the same settings update GetSettingsCountersExecutor makes, without the counters. There is no
 * state, so nothing is parcelled.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.data.Settings;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

public class GetSettingsExecutor extends Executor {

	public static Parcelable.Creator<GetSettingsExecutor>	CREATOR	= new Parcelable.Creator<GetSettingsExecutor>() {
																																			@Override
																																			public GetSettingsExecutor createFromParcel(
																																					Parcel source) {
																																				return new GetSettingsExecutor(
																																						source);
																																			}

																																			@Override
																																			public GetSettingsExecutor[] newArray(
																																					int size) {
																																				return new GetSettingsExecutor[size];
																																			}
																																		};

	public GetSettingsExecutor() {
	}

	public Bundle execute(Api api, Context context) throws ApiException {

		Settings settings = api.executeSingleAuthorized("Settings.get", null, Settings.class);
		// A null result skips the update, so the settings already in State are kept.
		if(settings != null) {
			StateMachine.get(State.class).setSettings(settings);
		}
		
		// Callers get an empty Bundle and must read the settings from State.
		return new Bundle();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	private GetSettingsExecutor(Parcel in) {
		this();
	}

}
