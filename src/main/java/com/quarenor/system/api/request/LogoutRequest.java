/*
 * Logs the current user out. One batch releases the push token for this device and calls
 * Auth.logout, and only the logout response decides success. On success it clears the per-user
 * preferences except one dialog flag, removes stored credentials and tokens from the app
 * preferences, and resets the user-related fields of State. On failure nothing local changes. In
 * both cases the result goes back as RESULT_SUCCESS.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.LogoutResponse;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.preference.Preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoutRequest extends Request {

        public LogoutRequest() {
        }

        @Override
        public Bundle executeRequest() throws ApiException {
                Preference appPreference = new Preference(context, Preference.APP);
                // The per-user preferences are keyed by the current user's id, so they must be
                // opened before State's user is replaced further down.
                Preference userPreference = new Preference(context, state.getCurrentUser().getUserid());
                
                List<ApiRequest> apiRequests = new ArrayList<>();
                HashMap<String, Object> params = new HashMap<>();

                // Disconnect pushnotifications
                params.put("deviceid", appPreference.get("com.quarenor.preferences.GCM_TOKEN", ""));
                apiRequests.add(new ApiRequest("pushnotifications.release", params, SuccessResponse.class));
                
                // Log out user (invalidate authtoken)
                apiRequests.add(new ApiRequest("Auth.logout", null, LogoutResponse.class));
                // Execute APIs
                Map<String, ?> responses = api.executeMultiple(apiRequests);

                // Set response values
                LogoutResponse logoutResponse = (LogoutResponse) responses.get("Auth.logout");

                // If user is logged out successfully, clean up
                boolean success = logoutResponse.getSuccess();
                // The flag is read before clear(), because clear() would otherwise erase it. It is
                // written back right after.
                if (success) {
                	// Clear user preferences, keeping the unlimited-expired dialog flag
                	boolean hasShownPaywallWithExpired = userPreference.get(
                			"com.quarenor.preferences.hasSeenUnlimitedExpiredDialog", false);
                	userPreference.clear();
                	userPreference.put("com.quarenor.preferences.hasSeenUnlimitedExpiredDialog", hasShownPaywallWithExpired);
                	
                	// User data from preferences that should be removed
                    appPreference.remove("com.quarenor.preferences.LOGIN_HASH");
                    appPreference.remove("com.quarenor.preferences.LOGIN_PASSWORD");
                    appPreference.remove("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN");
                    appPreference.remove("com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN");
                    appPreference.remove("com.quarenor.preferences.AUTH_TOKEN");
                    appPreference.remove("com.quarenor.preferences.GCM_TOKEN");
                    appPreference.remove("com.quarenor.preferences.LOGIN_KEY");
                    appPreference.remove("com.quarenor.preferences.RANDOM_KEY");

                    // User data from state that should be removed
                    state.setUser(new User());
                    state.setCounters(null);
                    state.setFilter(null);
                	state.setGameUnlockTriggers(null);
                    state.setLocation(null);
                    state.setSettings(null);
			  		state.setTimeoutResponse(null);
                }
                
                // Set response values for processing response in listener
                Bundle extras = new Bundle();
                extras.putBoolean(RESULT_SUCCESS, success);
                
                return extras;
        }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {}

        private LogoutRequest(Parcel in) {}

        public static Parcelable.Creator<LogoutRequest> CREATOR = new Parcelable.Creator<LogoutRequest>() {
                public LogoutRequest createFromParcel(Parcel source) {
                  return new LogoutRequest(source);
                }
                public LogoutRequest[] newArray(int size) {
                  return new LogoutRequest[size];
                }
        };

}
