/*
 * Loads the app configuration, optionally with the device's coordinates, stores it in shared state
 * and returns it under CONFIG with a success flag. The Location is the only state and travels
 * through a Parcel as a nested Parcelable.
 */
package com.quarenor.system.api.request;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Config;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class GetConfigRequest extends Request implements Parcelable {

	public static final String				CONFIG	= "com.quarenor.services.executor.GetConfigExecutor.CONFIG";
	private final Location			mLocation;

	public static final Parcelable.Creator<GetConfigRequest>	CREATOR	= new Parcelable.Creator<GetConfigRequest>() {
																			public GetConfigRequest createFromParcel(Parcel source) {
																				return new GetConfigRequest(source);
																			}



																			public GetConfigRequest[] newArray(int size) {
																				return new GetConfigRequest[size];
																			}
																		};



	public GetConfigRequest(Location location) {
		mLocation = location;
	}



	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		// Without a location the params map stays empty, and the call is sent with no coordinates.
		if (mLocation != null) {
			params.put("longitude", mLocation.getLongitude());
			params.put("latitude", mLocation.getLatitude());
		}


		Config config = api.executeSingle("Auth.getConfig", params, Config.class);
		state.setConfiguration(config);

		Bundle bundle = new Bundle();
		bundle.putSerializable(CONFIG, config);
		// Success is set to true unconditionally; a failed call ends the method earlier with the
		// ApiException from executeSingle.
		bundle.putBoolean(RESULT_SUCCESS, true);
		return bundle;
	}


	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mLocation, 0);
	}



	private GetConfigRequest(Parcel in) {
		// readParcelable needs the Location class loader to rebuild the object.
		this.mLocation = in.readParcelable(Location.class.getClassLoader());
	}

}
