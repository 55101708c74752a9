/*
 * Creates a new account from RegisterData. On success it stores the login email and a hash of the
 * password in preferences, switches the api to the returned token and loads the new user's session
 * data. The session load is a batch of seven calls. Its results go into the returned Bundle and
 * the shared state, and the translation store and chat server details are then updated. Only the
 * registration data is parceled; the preference object is created anew at the start of each run.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Counters;
import com.quarenor.model.data.Filter;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.LoppyServerDetails;
import com.quarenor.model.data.RegisterCreateResponse;
import com.quarenor.model.data.RegisterData;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.TimeoutResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.loppy.LoppyHelper;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.TranslationStore;
import com.quarenor.util.EncryptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterCreateRequest extends Request {

	/**
	 * Assigned at the start of each executeRequest, and used by both the request parameters and
	 * the success branch.
	 */
	private Preference appPreference;

	private final RegisterData mData;

	public static String RESULT_USER = "RESULT_USER";
	public static String RESULT_SETTINGS = "RESULT_SETTINGS";
	public static String RESULT_COUNTERS = "RESULT_COUNTERS";
	public static String RESULT_FILTER = "RESULT_FILTER";

	public RegisterCreateRequest(final RegisterData data) {
		mData = data;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		appPreference = new Preference(context, Preference.APP);

		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("firstname", mData.getFirstName());
		params.put("gender", mData.getGender());
		params.put("birthyear", mData.getBirthYear());
		params.put("birthmonth", mData.getBirthMonth());
		params.put("birthday", mData.getBirthDay());
		params.put("email", mData.getEmail());
		params.put("password", mData.getPassword());
		params.put("locationid", mData.getLocationId());
		// The id from getFacebookId is sent only when it is non-null.
		if (mData.getFacebookId() != null) {
			params.put("facebookid", mData.getFacebookId());
		}
		params.put("workstate", mData.getWorkstate());
		params.put("job", mData.getJob());
		// A job value of 0 is the one case where the free-text job name is also sent; any other
		// job value is sent without a name.
		if (mData.getJob() == 0) {
			params.put("jobname", mData.getJobname());
		}
		params.put("education", mData.getEducation());
		params.put("filtermale", mData.getFiltermale());
		params.put("filterfemale", mData.getFilterfemale());
		params.put("orientation", mData.getOrientation());
		params.put("fos", mData.getFos());
		// Sends the stored pref_adjust_adid value, or the default given here when the preference
		// is unset.
		params.put("adjustid", appPreference.get("pref_adjust_adid", ""));
		final RegisterCreateResponse response = api.executeSingle("Register.create", params, RegisterCreateResponse.class);

		final Bundle bundle = new Bundle();
		// On failure nothing is stored and no session is loaded, so the Bundle holds only
		// RESULT_SUCCESS set to false.
		if (response.isSuccess()) {
			appPreference.put("com.quarenor.preferences.LOGIN_USERNAME", mData.getEmail());
			// The password is stored as the string that createBase64HashFromString returns, not as
			// entered, with the email saved as the login username.
			appPreference.put("com.quarenor.preferences.LOGIN_HASH",
					EncryptionUtil.createBase64HashFromString(context, mData.getPassword()));
			// The new token is set before the session calls below, which carry no user parameters
			// of their own.
			api.replaceToken(response.getToken());

			getUserInfoForSession(bundle);
		}

		bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());

		return bundle;
	}

	/**
	 * Runs seven calls in one batch and reads each result by its method name. User, settings,
	 * counters and filter go into the Bundle. Those four, plus the unlock triggers and timeout
	 * stats, go into state. The results are cast without checks, so each key and cast must match
	 * the name and class of its ApiRequest.
	 */
	@SuppressWarnings("unchecked")
	private void getUserInfoForSession(final Bundle bundle) throws ApiException {
		// Build multiple API call.
		final List<ApiRequest> requests = new ArrayList<ApiRequest>();
		requests.add(new ApiRequest("Settings.get", null, Settings.class));
		requests.add(new ApiRequest("User.self", null, User.class));
		requests.add(new ApiRequest("User.getcounters", null, Counters.class));
		requests.add(new ApiRequest("filter.getFilter", null, Filter.class));
		requests.add(new ApiRequest("Messages.getChatServer", null, LoppyServerDetails.class));
		requests.add(new ApiRequest("payment.getGameUnlockTriggers", null, GameUnlockTriggers.class));
		requests.add(new ApiRequest("timeout.getStats", null, TimeoutResponse.class));

		// Execute API call and get results.
		final Map<String, ?> results = api.executeMultiple(requests);
		final Settings settings = (Settings) results.get("Settings.get");
		final User user = (User) results.get("User.self");
		final Counters counters = (Counters) results.get("User.getcounters");
		final Filter filter = (Filter) results.get("filter.getFilter");
		final LoppyServerDetails loppyServerDetails = (LoppyServerDetails) results.get("Messages.getChatServer");
		final GameUnlockTriggers gameUnlockTriggers = (GameUnlockTriggers) results.get("payment.getGameUnlockTriggers");
		final TimeoutResponse timeoutResponse = (TimeoutResponse) results.get("timeout.getStats");

		bundle.putSerializable(RESULT_USER, user);
		bundle.putSerializable(RESULT_SETTINGS, settings);
		bundle.putSerializable(RESULT_COUNTERS, counters);
		bundle.putSerializable(RESULT_FILTER, filter);

		// The state updates come before the TranslationStore override, which reads the gender and
		// first name back through state.getCurrentUser().
		state.setUser(user);
		state.setSettings(settings);
		state.setCounters(counters);
		state.setFilter(filter);
		state.setGameUnlockTriggers(gameUnlockTriggers);
		state.setTimeoutResponse(timeoutResponse);

		// update session in TranslationStore
		TranslationStore.override("session", state.getCurrentUser().getGender(), "sessionusername", state
				.getCurrentUser().getFirstName());

		// The chat server details are passed to LoppyHelper together with the updated state, and
		// are not put into the Bundle.
		LoppyHelper.saveDetailsForLoppy(context, state, loppyServerDetails);
	}

	// PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Only the registration data is written, and the private constructor reads it back the
		// same way.
		dest.writeSerializable(mData);
	}

	public static Parcelable.Creator<RegisterCreateRequest> CREATOR = new Parcelable.Creator<RegisterCreateRequest>() {

		public RegisterCreateRequest createFromParcel(final Parcel source) {
			return new RegisterCreateRequest(source);
		}

		public RegisterCreateRequest[] newArray(final int size) {
			return new RegisterCreateRequest[size];
		}

	};

	private RegisterCreateRequest(final Parcel in) {
		mData = (RegisterData) in.readSerializable();
	}

}
