/*
 * Logs a user in by one of three routes and turns the server's answers into a result Bundle and
 * shared app state. executeRequest first sets up the advertising ID and the app preferences,
 * because the helper methods read both fields later. It then picks Facebook, auto-login-token or
 * email/hash login. Each route queues its auth call, an optional location update and the same
 * default data requests, and sends them all in one executeMultiple batch. On a successful login it
 * swaps in the user's token, copies the default responses into extras and State through
 * parseDefaultRequests, and recovers purchases.
 */
package com.quarenor.system.api.request;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Boost;
import com.quarenor.model.data.Counters;
import com.quarenor.model.data.FacebookUserResponse;
import com.quarenor.model.data.Filter;
import com.quarenor.model.data.FilterEntry;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.LoginResponse;
import com.quarenor.model.data.LoppyServerDetails;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.TimeoutResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.gcm.RegistrationIntentService;
import com.quarenor.system.loppy.LoppyHelper;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.file.FileStorage;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.TranslationStore;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.AdvancedFilterUtil;
import com.calveren.core.system.tracking.AdvertisingID;
import com.quarenor.util.FilterUtil;
import com.quarenor.util.StringUtil;
import com.quarenor.util.UserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginUserRequest extends Request {

        /**
         * Keys of the Bundle returned by executeRequest. The two Facebook keys are filled only on
         * the Facebook route when the server's action is not a login.
         */
        public static String RESULT_FB_USER = "RESULT_FB_USER";
        public static String RESULT_FB_PROFILEDETAILS = "RESULT_FB_PROFILEDETAILS";

        /**
         * Set only on the Facebook route: true when the server's action is missing or equals
         * "login".
         */
        public static String RESULT_IS_LOGIN = "result-is-login";

        /**
         * Present only after a login whose response carries a non-empty start page.
         */
        public static String RESULT_START_PAGE = "RESULT_START_PAGE";

        /**
         * The four keys below are written by parseDefaultRequests whenever the default responses
         * are parsed.
         */
        public static String RESULT_USER = "RESULT_USER";
        public static String RESULT_SETTINGS = "RESULT_SETTINGS";
        public static String RESULT_COUNTERS = "RESULT_COUNTERS";
        public static String RESULT_FILTER = "RESULT_FILTER";

        /**
         * Rebuilds a request through the private Parcel constructor, which reads the fields in the
         * order writeToParcel wrote them.
         */
        public static Parcelable.Creator<LoginUserRequest> CREATOR = new Parcelable.Creator<LoginUserRequest>() {
                public LoginUserRequest createFromParcel(Parcel source) {
                  return new LoginUserRequest(source);
                }
                public LoginUserRequest[] newArray(int size) {
                  return new LoginUserRequest[size];
                }
        };

        /**
         * mEmail and mHash feed only the email/hash route, and mLk and mRk only the token route. A
         * non-null mLk is what selects the token route.
         */
        private String mEmail;
        private String mHash;
        private String mLk;
        private String mRk;
        private Location mLoginlocation;

        /**
         * Both are assigned in executeRequest. appendDefaultRequests, startTokenLogin and
         * parseDefaultRequests read them, so they must not be called before it.
         */
        private AdvertisingID advertisingID;
        private Preference appPreference;

        /**
         * Email/hash login: mLk stays null, so the token route is never chosen. A null location
         * just skips the location request.
         */
        public LoginUserRequest(String email, String hash, Location loginlocation) {
                mEmail = email;
                mHash = hash;
                mLoginlocation = loginlocation;
        }
        
        /**
         * Token login: a non-null lk selects startTokenLogin unless the Facebook preference is
         * set. If lk is null, the normal route runs with a null email.
         */
        public LoginUserRequest(Location loginlocation, String lk, String rk) {
                mLk = lk;
                mRk = rk;
                mLoginlocation = loginlocation;
        }

        /**
         * Route precedence is fixed: the stored Facebook flag wins over everything else, then a
         * non-null mLk, and otherwise email/hash. For example, if the Facebook flag is true and a
         * login key was given, Facebook login still runs. The chosen method fills the same extras
         * Bundle that is returned.
         */
        public Bundle executeRequest() throws ApiException {
                advertisingID = new AdvertisingID();
                // The ID must be fetched here, because appendDefaultRequests only adds
                // user.saveAID when hasId() is true.
                advertisingID.getInfo(context);
                
                appPreference = new Preference(context, Preference.APP);
                boolean autoLoginWithoutToken = mLk != null;
                
                Bundle extras = new Bundle();
                
                if (appPreference.get("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false)) {
                        startFacebookLogin(extras);
                } else if (autoLoginWithoutToken) {
                        startTokenLogin(extras);
                } else {
                        startNormalLogin(extras);
                }
                
                return extras;
        }

        /**
         * Sends the stored Facebook access token and adjust id, each defaulting to "" when absent.
         * Success and isLogin are reported separately. When the action is a login, the token is
         * swapped, state is filled and purchases are recovered. Otherwise the defaults are still
         * parsed and the Facebook user and profile details are returned so the caller can
         * continue.
         */
        private void startFacebookLogin(Bundle extras) throws ApiException {
                List<ApiRequest> apiRequests = new ArrayList<>();
                
                HashMap<String, Object> params = new HashMap<>();
                Preference appPreference = new Preference(context, Preference.APP);
                params.put("accesstoken", appPreference.get("com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN", ""));
                params.put("adjustid", appPreference.get("pref_adjust_adid", ""));
                apiRequests.add(new ApiRequest("Auth.logInByFacebook", params, FacebookUserResponse.class));
                
                appendLocationRequest(apiRequests);
                appendDefaultRequests(apiRequests);
                
                // One batched call; the responses come back keyed by API method name, which is how
                // each one is looked up below.
                Map<String, ?> responses = api.executeMultiple(apiRequests);
                
                FacebookUserResponse response = (FacebookUserResponse) responses.get("Auth.logInByFacebook");
            
            
                boolean success = response.isSuccess();
                // A missing action counts as a login, and the comparison ignores case, so "LOGIN"
                // also yields true.
                boolean isLogin = response.getAction() == null || response.getAction().equalsIgnoreCase("login");

                // Replace auth token with user specific one
                if (isLogin) {
                	// The token is replaced before recoverPurchases, which is given this same api
                	// object for its own request.
                	api.replaceToken(response.getToken());
                	parseDefaultRequests(responses, context, extras, state);
                	if (!StringUtil.isEmpty(response.getStartPage())){
                		extras.putString(RESULT_START_PAGE, response.getStartPage());
                	}
    			  	
    				UserUtil.checkImporters(context, state);
    				recoverPurchases();
                	
                	if (!StringUtil.isEmpty(response.getStartPage())){
                		extras.putString(RESULT_START_PAGE, response.getStartPage());
                	}
                } else {
                	// The default responses are parsed on this branch too, so user, settings,
                	// counters and filter still reach the extras and State.
                	parseDefaultRequests(responses, context, extras, state);
                	extras.putSerializable(RESULT_FB_USER, response.getUser());
                	extras.putSerializable(RESULT_FB_PROFILEDETAILS, (ArrayList) response.getProfile());
                }
                
                extras.putBoolean(RESULT_SUCCESS, success);
                extras.putBoolean(RESULT_IS_LOGIN, isLogin);
        }

        /**
         * Email/hash login. On failure only RESULT_SUCCESS=false is set and neither State nor the
         * preferences change. On success the token is swapped, state is filled and purchases are
         * recovered, and then the credentials are stored.
         */
        private void startNormalLogin(Bundle extras) throws ApiException {
                List<ApiRequest> apiRequests = new ArrayList<>();

                HashMap<String, Object> loginParams = new HashMap<>();
                loginParams.put("email", mEmail);
                loginParams.put("hash", mHash);
                apiRequests.add(new ApiRequest("Auth.logInByUserPass", loginParams, LoginResponse.class));
                
                appendLocationRequest(apiRequests);
                appendDefaultRequests(apiRequests);
                
                Map<String, ?> responses = api.executeMultiple(apiRequests);
                
                LoginResponse response = (LoginResponse) responses.get("Auth.logInByUserPass");
                boolean success = response.getSuccess();

                if (success) {
                	// We are logged in now
                	// Replace auth token with user specific one
                	api.replaceToken(response.getToken());
                	parseDefaultRequests(responses, context, extras, state);
    			  	
    				UserUtil.checkImporters(context, state);
    				recoverPurchases();
                	
                	if (!StringUtil.isEmpty(response.getStartPage())){
                		extras.putString(RESULT_START_PAGE, response.getStartPage());
                	}

                	// The email and hash are saved for later logins, and any stored LOGIN_PASSWORD
                	// is removed, so only the hash stays on the device.
                	appPreference.put("com.quarenor.preferences.LOGIN_USERNAME", mEmail);
                	appPreference.put("com.quarenor.preferences.LOGIN_HASH", mHash);
                	appPreference.remove("com.quarenor.preferences.LOGIN_PASSWORD");
                }
                
                extras.putBoolean(RESULT_SUCCESS, success);
        }

        /**
         * Logs in with the lk/rk key pair. When PREF_REFERRER is true, the extra parameter
         * referrer=appsso is also sent.
         */
        private void startTokenLogin(Bundle extras) throws ApiException {
                // Create all requests
                List<ApiRequest> apiRequests = new ArrayList<>();
                
                HashMap<String, Object> params = new HashMap<>();
                params.put("lk", mLk);
                params.put("rk", mRk);
                
                // Reads the appPreference field, which executeRequest has already assigned.
                boolean referrer = appPreference.get("PREF_REFERRER", false);
                if (referrer) {
                	params.put("referrer", "appsso");
                }
                
                apiRequests.add(new ApiRequest("Auth.loginByAutoLoginToken", params, LoginResponse.class));
                
                appendLocationRequest(apiRequests);
                appendDefaultRequests(apiRequests);
                
                Map<String, ?> responses = api.executeMultiple(apiRequests);
                
                // Set response values
                LoginResponse response = (LoginResponse) responses.get("Auth.loginByAutoLoginToken");
                boolean success = response.getSuccess();

                // Removing PREF_REFERRER makes the flag read as its default false next time, so
                // the referrer parameter is sent only with the first successful token login.
                if (success) {
                    	// Reset referrer
                    	appPreference.remove("PREF_REFERRER_FIRSTNAME");
                    	appPreference.remove("PREF_REFERRER_AVATARURL");
                    	appPreference.remove("PREF_REFERRER_LOGINKEY");
                    	appPreference.remove("PREF_REFERRER_RANDOMKEY");
                    	appPreference.remove("PREF_REFERRER_INSTANT");
                    	appPreference.remove("PREF_REFERRER");
                	
            		  	// We are logged in now
            		  	// Replace auth token with user specific one
                	api.replaceToken(response.getToken());
                	parseDefaultRequests(responses, context, extras, state);
    				
    				UserUtil.checkImporters(context, state);
    				recoverPurchases();
                	
                	if (!StringUtil.isEmpty(response.getStartPage())){
                		extras.putString(RESULT_START_PAGE, response.getStartPage());
                	}
                }
                
                extras.putBoolean(RESULT_SUCCESS, success);
        }

		/**
		 * Queues the data every route needs. parseDefaultRequests reads the responses back using
		 * these exact method names as keys, so a name changed here must be changed there too. The
		 * user.saveAID response is not read back.
		 */
		private void appendDefaultRequests(List<ApiRequest> apiRequests) {
			apiRequests.add(new ApiRequest("Settings.get", null, Settings.class));
			apiRequests.add(new ApiRequest("User.self", null, User.class));
			apiRequests.add(new ApiRequest("User.getcounters", null, Counters.class));
			apiRequests.add(new ApiRequest("filter.getFilter", null, Filter.class));
			apiRequests.add(new ApiRequest("boost.get", null, Boost.class));
			apiRequests.add(new ApiRequest("Messages.getChatServer", null, LoppyServerDetails.class));
			apiRequests.add(new ApiRequest("payment.getGameUnlockTriggers", null, GameUnlockTriggers.class));
			apiRequests.add(new ApiRequest("timeout.getStats", null, TimeoutResponse.class));
			// A TypeToken keeps the generic element type, which a plain Class cannot express, so
			// the response can be built as a typed list. The same applies to the advanced filter
			// options below.
			Type editProfileDetailsListType = new TypeToken<List<ProfileEditDetailCategory>>(){}.getType();
			apiRequests.add(new ApiRequest("User.getEditProfile", null, editProfileDetailsListType));

			Type listType = new TypeToken<ArrayList<FilterEntry>>(){}.getType();
			apiRequests.add(new ApiRequest("filter.getAdvancedOptions", null, listType));

			// Sends the advertiser Id to the API if it's available
			if (advertisingID.hasId()) {
				Map<String, Object> params = new HashMap<>();
				params.put("aid", advertisingID.getId());
				apiRequests.add(new ApiRequest("user.saveAID", params, SuccessResponse.class));
			}
		}

		/**
		 * Adds location.setGeoLocation only when a login location exists. For example, a "network"
		 * fix is sent with source "network" and ishighaccurate false. Only a provider exactly
		 * equal to GPS_PROVIDER gives true.
		 */
		private void appendLocationRequest(List<ApiRequest> apiRequests) {
			if (mLoginlocation != null) {
				HashMap<String, Object> params = new HashMap<>();
				params.put("latitude", mLoginlocation.getLatitude());
				params.put("longitude", mLoginlocation.getLongitude());
				params.put("accuracy", mLoginlocation.getAccuracy());
				params.put("source", mLoginlocation.getProvider().toLowerCase());
				params.put("ishighaccurate", LocationManager.GPS_PROVIDER.equals(mLoginlocation.getProvider()));
				apiRequests.add(new ApiRequest("location.setGeoLocation", params, com.quarenor.model.data.Location.class));
			}
		}
		
		/**
		 * Casts each batched response by its method key. It then attaches the editable profile
		 * details to the user, puts user, settings, counters and filter in extras, copies them and
		 * the other responses into State, and saves State to state.bin. After that it sets the
		 * filter location, overrides the session translations, saves the chat server details and
		 * may start push registration.
		 */
		private void parseDefaultRequests(Map<String, ?> responses,  Context context, Bundle extras, State state) {
		    	Settings settings = (Settings) responses.get("Settings.get");
		    	Boost boost = (Boost) responses.get("boost.get");
		    	User user = (User) responses.get("User.self");
		    	Counters counters = (Counters) responses.get("User.getcounters");
		    	Filter filter = (Filter) responses.get("filter.getFilter");
		    	ArrayList<FilterEntry> advancedOptions = (ArrayList<FilterEntry>) responses.get("filter.getAdvancedOptions");
		    	ArrayList<ProfileEditDetailCategory> editProfileDetails = (ArrayList<ProfileEditDetailCategory>) responses.get("User.getEditProfile");
		    	LoppyServerDetails loppyDetails =(LoppyServerDetails) responses.get("Messages.getChatServer");
		    	GameUnlockTriggers gameUnlockTriggers = (GameUnlockTriggers) responses.get("payment.getGameUnlockTriggers");
		    	TimeoutResponse timeoutResponse = (TimeoutResponse) responses.get("timeout.getStats");

			  	// Set timestamp for timeouts on service
			  	timeoutResponse.setInternalTimestamp(System.currentTimeMillis());
		
			    // Attach the editable profile details to the user
			  	user.setEditProfileDetails(editProfileDetails);
			    
			    // Stores the advanced filter options through AdvancedFilterUtil.
			    AdvancedFilterUtil.saveAdvancedFilters(context, advancedOptions);
		
			  	// Save user to state
			  	extras.putSerializable(RESULT_USER, user);
			  	extras.putSerializable(RESULT_SETTINGS, settings);
			  	extras.putSerializable(RESULT_COUNTERS, counters);
			  	extras.putSerializable(RESULT_FILTER, filter);
			  	
			  	// These setters run before FileStorage.save below, so the saved file holds the
			  	// freshly fetched values.
			  	state.setUser(user);
			  	state.setSettings(settings);
			  	state.getUserSettings().setBoost(boost);
			  	state.setCounters(counters);
			  	state.setFilter(filter);
			  	state.setGameUnlockTriggers(gameUnlockTriggers);
			  	state.setTimeoutResponse(timeoutResponse);

			  	FileStorage.save(context, "state.bin", state);
		
			  	// If the location is not fixed, the state's current location is preferred and the
			  	// user's profile location is the fallback when it is null. If it is fixed, the
			  	// profile location is always used.
			  	boolean locationIsFixed = appPreference.get("LOCATION_IS_FIXED", false);
			  	
			  	if (!locationIsFixed) {
				  	if (state.getLocation() != null) {
				  		FilterUtil.updateFilterLocation(state.getLocation(), state);
				  	} else {
				  		FilterUtil.updateFilterLocation(user.getLocation(), state);
				  	}
			  	} else {
			  		FilterUtil.updateFilterLocation(user.getLocation(), state);
			  	}

			  	// Update translations store with override for current user's noun
			  	TranslationStore.override(
			  			"session", state.getCurrentUser().getGender(),
			            "sessionusername", state.getCurrentUser().getFirstName());
		
			  	LoppyHelper.saveDetailsForLoppy(context, state, loppyDetails);
		
			  	// The default is true, so the registration service starts unless the preference
			  	// was explicitly stored as false.
			  	if (appPreference.get("com.quarenor.preferences.GCM_USE_SERVICE", true)) {
			  		context.startService(new Intent(context, RegistrationIntentService.class));
			  	}
			  	
	    }
		
		/**
		 * Runs a RecoverPurchaseTransactionRequest inline, sharing this request's context, api and
		 * state and using a fresh service request id. An ApiException it throws propagates out of
		 * executeRequest.
		 */
		private void recoverPurchases() throws ApiException {
			RecoverPurchaseTransactionRequest recoverRequest = new RecoverPurchaseTransactionRequest();
			recoverRequest.initialize(context, api, state, IntentHelper.generateServiceRequestId());
			recoverRequest.executeRequest();
		}

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(mEmail);
                dest.writeString(mHash);
                dest.writeParcelable(mLoginlocation, 0);
                dest.writeString(mLk);
                dest.writeString(mRk);
        }

        private LoginUserRequest(Parcel in) {
                mEmail = in.readString();
                mHash = in.readString();
                mLoginlocation = in.readParcelable(com.quarenor.model.data.Location.class.getClassLoader());
                mLk = in.readString();
                mRk = in.readString();
        }

}
