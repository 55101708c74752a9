/*
 * Logs out in one authorized batch that releases this device's push registration and calls
 * Auth.logout. When the logout call reports success, it clears user preferences, the stored login
 * hash, password and Facebook flag. It also replaces the shared State with a fresh one that keeps
 * only the configuration, resets translation overrides and clears the local database. The returned
 * Bundle carries only RESULT_SUCCESS.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.calveren.core.system.storage.preference.AppPreference;
import com.calveren.core.system.storage.preference.UserPreference;
import com.calveren.core.system.translations.TranslationStore;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Config;
import com.quarenor.model.data.LogoutResponse;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.state.State;
import com.quarenor.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoutExecutor extends Executor {

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
		final List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		// The device is identified by its GCM registration id.
		requestParams.put("deviceid", GCMHelper.getRegistrationId(context));
		apiRequests.add(new ApiRequest("pushnotifications.release", requestParams, SuccessResponse.class));
		apiRequests.add(new ApiRequest("Auth.logout", null, LogoutResponse.class));
		Map<String, ?> list = manager.executeMultipleAuthorized(apiRequests);

		// Only the logout result decides success; the push release result is not read.
		LogoutResponse logoutResponse = (LogoutResponse) list.get("Auth.logout");
		boolean success = logoutResponse.getSuccess();
		if (success) {
			UserPreference.clear();
			AppPreference.remove("com.quarenor.preferences.LOGIN_HASH");
			AppPreference.remove("com.quarenor.preferences.LOGIN_PASSWORD");
            AppPreference.remove("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN");
			
			// A new State starts empty, so the configuration is carried over from the old one
			// before it is replaced.
			Config configuration = StateMachine.get(State.class).getConfiguration();
            final State newState = new State();
            newState.setConfiguration(configuration);
            newState.setStartupPoint();
            StateMachine.set(newState);

            // This drops overrides set at login, such as the session username, then puts back the
            // site name and premium name from app resources.
            TranslationStore.clearOverrides();
            TranslationStore.override("_siteName", context.getString(R.string.app_name), "_premiumName", context.getString(R.string.unlimited_name));

            DatabaseUtil.clearDB(context);
		}
		
		Bundle response = new Bundle();
		response.putBoolean(RESULT_SUCCESS, success);
		return response;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The class has no fields, so it writes nothing and the Parcel constructor reads nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public LogoutExecutor() {

    }

    private LogoutExecutor(Parcel in) {

    }

    public static Parcelable.Creator<LogoutExecutor> CREATOR = new Parcelable.Creator<LogoutExecutor>() {
        @Override
        public LogoutExecutor createFromParcel(Parcel source) {
            return new LogoutExecutor(source);
        }

        @Override
        public LogoutExecutor[] newArray(int size) {
            return new LogoutExecutor[size];
        }
    };
}
