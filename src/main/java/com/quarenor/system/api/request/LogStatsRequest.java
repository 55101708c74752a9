/*
 * Sends a batch of recorded tracking events to the server, one stats.log call per event, in a
 * single executeMultiple round. Each event's argument map is flattened into a JSON string sent as
 * params alongside its action. The bundle reports true under RESULT_KEY once the batch call
 * returns without throwing. The event list is parceled as one serializable value.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.Tracking;
import com.quarenor.model.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executes a call to send recorded statistics to the server.
 * 
 */
public class LogStatsRequest extends Request {

	public static final String RESULT_KEY = "com.quarenor.services.executor.LogStatsExecutor.RESULT_KEY";

	private final ArrayList<Tracking> mList;

	public LogStatsRequest(final ArrayList<Tracking> list) {
		mList = list;
	}

	@SuppressWarnings({ "deprecation", "serial" })
	@Override
	public Bundle executeRequest() throws ApiException {

		final List<ApiRequest> requests = new ArrayList<ApiRequest>();

		for (final Tracking tracking : mList) {
			final JSONObject jsonObj = new JSONObject();
			// An argument that JSONObject rejects is logged and skipped, so the rest of that event
			// is still sent.
			for (final Map.Entry<String, Object> arg : tracking.getArgs()
					.entrySet()) {
				try {
					jsonObj.put(arg.getKey(), arg.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("action", tracking.getAction());
			// The arguments go as JSON text rather than nested values, so a map holding screen to
			// home is sent as the string {"screen":"home"}.
			param.put("params", jsonObj.toString());
			requests.add(new ApiRequest("stats.log", param,
					SuccessResponse.class));
		}
		api.executeMultiple(requests);

		final Bundle bundle = new Bundle();
		// Responses are not inspected; reaching this line only means executeMultiple did not
		// throw.
		bundle.putBoolean(RESULT_KEY, true);
		return bundle;
	}

	// -- Parcelable agreement --

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeSerializable(mList);
	}

	public static Parcelable.Creator<LogStatsRequest> CREATOR = new Parcelable.Creator<LogStatsRequest>() {
		@Override
		public LogStatsRequest createFromParcel(final Parcel source) {
			return new LogStatsRequest(source);
		}

		@Override
		public LogStatsRequest[] newArray(final int size) {
			return new LogStatsRequest[size];
		}
	};

	@SuppressWarnings("unchecked")
	private LogStatsRequest(final Parcel in) {
		mList = (ArrayList<Tracking>) in.readSerializable();
	}
}
