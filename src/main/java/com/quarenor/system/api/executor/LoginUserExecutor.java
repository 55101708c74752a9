/*
 * Logs a user in by one of three routes: a Facebook access token, an email and password, or an
 * auto-login key pair. Each route sends its login call, an optional location update and a fixed
 * set of data requests as one authorized batch. On a successful login it switches the API token to
 * the one returned and copies the batch results into the result Bundle and the shared State. It
 * then runs contact import and purchase recovery through the same Api. The Parcel methods carry
 * the credentials and location so the executor can be rebuilt elsewhere.
 */
package com.quarenor.system.api.executor;

import android.accounts.Account;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.calveren.core.system.storage.preference.AppPreference;
import com.calveren.core.system.storage.preference.UserPreference;
import com.calveren.core.system.tracking.AdvertisingID;
import com.calveren.core.system.translations.TranslationStore;
import com.quarenor.util.StringUtil;
import com.midelin.statemachine.StateMachine;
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
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.loppy.LoppyHelper;
import com.quarenor.system.social.Facebook;
import com.quarenor.system.state.Device;
import com.quarenor.system.state.State;
import com.quarenor.util.AccountsUtils;
import com.quarenor.util.AdvancedFilterUtil;
import com.quarenor.util.EncryptionUtil;
import com.quarenor.util.FilterUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginUserExecutor extends Executor {

	/**
	 * Bundle keys under which results are stored; callers read the returned Bundle with these.
	 * RESULT_SUCCESS comes from Executor.
	 */
	public static String RESULT_SETTINGS = "RESULT_SETTINGS";
    public static String RESULT_USER = "RESULT_USER";
    public static String RESULT_COUNTERS = "RESULT_COUNTERS";
    public static String RESULT_FILTER = "RESULT_FILTER";
    public static String RESULT_FB_PROFILEDETAILS = "RESULT_FB_PROFILEDETAILS";
    public static String RESULT_FB_USER = "RESULT_FB_USER";
    public static String RESULT_START_PAGE = "RESULT_START_PAGE";
    
    /**
     * Email/password route. mLk stays null, so execute picks the normal login unless the Facebook
     * preference is set.
     */
    public LoginUserExecutor(String email, String password, Location loginlocation) {
    	super();
    	mEmail = email;
    	mPassword = password;
        mLoginlocation = loginlocation;
	}

    /**
     * Auto-login route. A non-null lk is what makes execute choose the token login.
     */
    public LoginUserExecutor(Location loginlocation, String lk, String rk) {
        super();
        mLk = lk;
        mRk = rk;
        mLoginlocation = loginlocation;
    }

	/**
	 * The advertising ID must be fetched before any route runs, because appendDefaultRequests
	 * reads advertisingID.getId() for the user.saveAID request. The Facebook preference wins over
	 * both other routes, even when a token pair was given.
	 */
	public Bundle execute(Api manager, Context context) throws ApiException {
        advertisingID = new AdvertisingID();
        advertisingID.getInfo(context);
        // Only mLk is checked; mRk is sent as it is.
        boolean isbyToken = mLk != null ;

		Bundle response = new Bundle();
        if (AppPreference.get("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false)) {
            startFacebookLogin(manager, context, response);
        } else {
            if (isbyToken) {
                startTokenLogin(manager, context, response);
            }else {
                startNormalLogin(manager, context, response);
            }
        }
        return response;
    }

    private void startFacebookLogin(Api manager, Context context, Bundle response) throws ApiException {
        final List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();
        Map<String, Object> requestParams = new HashMap<String, Object>();

        String facebookToken = Facebook.INSTANCE.getAccessToken();
        requestParams.put("accesstoken", facebookToken);
        apiRequests.add(new ApiRequest("Auth.logInByFacebook", requestParams, FacebookUserResponse.class));
        appendLocationRequest(apiRequests);
        appendDefaultRequests(apiRequests);

        // The result map is keyed by API method name, so each lookup below must use exactly the
        // string given to its ApiRequest.
        Map<String, ?> list = manager.executeMultipleAuthorized(apiRequests);

        FacebookUserResponse fbloginresponse = (FacebookUserResponse) list.get("Auth.logInByFacebook");
        boolean success = fbloginresponse.isSuccess();
        if (success) {
            // The new token is installed before the follow-up executors run, so their calls
            // through manager carry the session created by this login.
            manager.replaceToken(fbloginresponse.getToken());
            parseDefaultRequests(list,context, response);
            if(!StringUtil.isEmpty(fbloginresponse.getStartPage())){
                response.putString(RESULT_START_PAGE, fbloginresponse.getStartPage());
            }
            checkImporters(manager, context);
            RecoverPurchaseTransactionExecutor recoverPurchaseTransactionExecutor = new RecoverPurchaseTransactionExecutor();
            recoverPurchaseTransactionExecutor.execute(manager, context);

            if(!StringUtil.isEmpty(fbloginresponse.getStartPage())) {
                response.putString(RESULT_START_PAGE, fbloginresponse.getStartPage());
            }

        }else{
            // Contains additional FB details for preregistration
            parseDefaultRequests(list,context, response);
            response.putSerializable(RESULT_FB_USER,fbloginresponse.getUser());
            // The cast to ArrayList lets the list go into putSerializable; it throws
            // ClassCastException if getProfile returns some other List type.
            response.putSerializable(RESULT_FB_PROFILEDETAILS, (ArrayList)fbloginresponse.getProfile());
        }
        response.putBoolean(RESULT_SUCCESS, success);
    }

    /**
     * Same flow as the Facebook route, but with no preregistration data on failure; the Bundle
     * then holds only RESULT_SUCCESS=false.
     */
    private void startNormalLogin(Api manager, Context context, Bundle response) throws ApiException {
        final List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("email", mEmail);
        requestParams.put("password", mPassword);
        apiRequests.add(new ApiRequest("Auth.logInByUserPass", requestParams, LoginResponse.class));
        appendLocationRequest(apiRequests);
        appendDefaultRequests(apiRequests);

        Map<String, ?> list = manager.executeMultipleAuthorized(apiRequests);

        LoginResponse loginresponse = (LoginResponse) list.get("Auth.logInByUserPass");
        boolean success = loginresponse.getSuccess();
        if (success) {
            manager.replaceToken(loginresponse.getToken());
            parseDefaultRequests(list,context, response);
            checkImporters(manager, context);
            RecoverPurchaseTransactionExecutor recoverPurchaseTransactionExecutor = new RecoverPurchaseTransactionExecutor();
            recoverPurchaseTransactionExecutor.execute(manager, context);

            if(!StringUtil.isEmpty(loginresponse.getStartPage())) {
                response.putString(RESULT_START_PAGE, loginresponse.getStartPage());
            }
            
            // After a successful login, the username and a Base64 hash of the password are kept,
            // and any stored plain password preference is removed.
            AppPreference.store("com.quarenor.preferences.LOGIN_USERNAME", mEmail);
            AppPreference.store("com.quarenor.preferences.LOGIN_HASH", EncryptionUtil.createBase64HashFromString(context, mPassword));
            AppPreference.remove("com.quarenor.preferences.LOGIN_PASSWORD");
        }
        response.putBoolean(RESULT_SUCCESS, success);
    }

    /**
     * Logs in with the stored key pair. Once it succeeds, both key preferences are removed, so
     * each pair is used for one successful login only.
     */
    private void startTokenLogin(Api manager, Context context, Bundle response) throws ApiException {
        final List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("lk", mLk);
        requestParams.put("rk", mRk);

        apiRequests.add(new ApiRequest("Auth.loginByAutoLoginToken", requestParams, LoginResponse.class));
        appendLocationRequest(apiRequests);
        appendDefaultRequests(apiRequests);

        Map<String, ?> list = manager.executeMultipleAuthorized(apiRequests);

        LoginResponse loginresponse = (LoginResponse) list.get("Auth.loginByAutoLoginToken");
        boolean success = loginresponse.getSuccess();

        if (success) {
            manager.replaceToken(loginresponse.getToken());
            parseDefaultRequests(list,context, response);
            checkImporters(manager, context);
            RecoverPurchaseTransactionExecutor recoverPurchaseTransactionExecutor = new RecoverPurchaseTransactionExecutor();
            recoverPurchaseTransactionExecutor.execute(manager, context);

            if(!StringUtil.isEmpty(loginresponse.getStartPage())) {
                response.putString(RESULT_START_PAGE, loginresponse.getStartPage());
            }
            AppPreference.remove("com.quarenor.preferences.LOGIN_KEY");
            AppPreference.remove("com.quarenor.preferences.RANDOM_KEY");
        }
        response.putBoolean(RESULT_SUCCESS, success);
    }

    

	/**
	 * Requests with no parameters whose results parseDefaultRequests reads by the same method
	 * names. The result of user.saveAID is sent but never read back.
	 */
	private void appendDefaultRequests(final List<ApiRequest> apiRequests) {
		apiRequests.add(new ApiRequest("Settings.get", null, Settings.class));
		apiRequests.add(new ApiRequest("User.self", null, User.class));
	    apiRequests.add(new ApiRequest("User.getcounters", null, Counters.class));
        apiRequests.add(new ApiRequest("filter.getFilter", null, Filter.class));
        apiRequests.add(new ApiRequest("boost.get", null, Boost.class));
        apiRequests.add(new ApiRequest("Messages.getChatServer", null, LoppyServerDetails.class));
        apiRequests.add(new ApiRequest("payment.getGameUnlockTriggers", null, GameUnlockTriggers.class));
        // Generic list types need a Gson TypeToken, because a class literal cannot carry the
        // element type the deserializer needs.
        Type editdetailstype = new TypeToken<List<ProfileEditDetailCategory>>() {}.getType();
		apiRequests.add(new ApiRequest("User.getEditProfile", null, editdetailstype));
        Type advancedFilterEntryArray = new TypeToken<ArrayList<FilterEntry>>(){}.getType();
        apiRequests.add(new ApiRequest("filter.getAdvancedOptions", null, advancedFilterEntryArray));
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("aid", advertisingID.getId());
        apiRequests.add(new ApiRequest("user.saveAID", requestParams, SuccessResponse.class));
	}
	
	/**
	 * Adds a location update only when a location was given. For example, provider "gps" gives
	 * source "gps" and ishighaccurate true. Provider "network" gives source "network" and false.
	 * The check uses the provider name before lowercasing, so only an exact "gps" counts as high
	 * accuracy.
	 */
	private void appendLocationRequest(final List<ApiRequest> apiRequests) {
		if(mLoginlocation != null){
		    Map<String, Object> locationParams = new HashMap<String, Object>();
			locationParams.put("latitude", mLoginlocation.getLatitude());
			locationParams.put("longitude", mLoginlocation.getLongitude());
			locationParams.put("accuracy", mLoginlocation.getAccuracy());
			locationParams.put("source", mLoginlocation.getProvider().toLowerCase());
			boolean ishighaccurate = false;
			if ("gps".equals(mLoginlocation.getProvider())) {
				ishighaccurate = true;
			}
			locationParams.put("ishighaccurate", ishighaccurate);
			apiRequests.add(new ApiRequest("location.setGeoLocation", locationParams, com.quarenor.model.data.Location.class));
		}
	}
	
	/**
	 * Expects each default request to be present in the map with its declared type. A missing User
	 * or Filter would fail at its first use below.
	 */
	private void parseDefaultRequests(Map<String, ?> list,Context context, Bundle response){
		Settings settingResponse = (Settings) list.get("Settings.get");
		Boost boost = (Boost) list.get("boost.get");
		User userProfile = (User) list.get("User.self");
		Counters counters = (Counters) list.get("User.getcounters");
		Filter filter = (Filter) list.get("filter.getFilter");
        ArrayList<FilterEntry> filterEntries = (ArrayList<FilterEntry>) list.get("filter.getAdvancedOptions");
        ArrayList<ProfileEditDetailCategory> details = (ArrayList<ProfileEditDetailCategory>)list.get("User.getEditProfile");
        LoppyServerDetails loppyServerDetails = (LoppyServerDetails)list.get("Messages.getChatServer");
        GameUnlockTriggers gameUnlockTriggers = (GameUnlockTriggers) list.get("payment.getGameUnlockTriggers");

		// The edit-profile categories are attached before the user goes into the Bundle and State,
		// so both see them.
		userProfile.setEditProfileDetails(details);

        // The advanced filter options are only saved here; they are not put in the Bundle.
        AdvancedFilterUtil.saveAdvancedFilters(context,filterEntries);
		response.putSerializable(RESULT_USER, userProfile);
		response.putSerializable(RESULT_SETTINGS, settingResponse);
        response.putSerializable(RESULT_COUNTERS, counters);
		response.putSerializable(RESULT_FILTER, filter);

		// The shared State is updated in place; later steps read the current user and state back
		// from it.
		StateMachine.get(State.class).setUser(userProfile);
		StateMachine.get(State.class).setSettings(settingResponse);
        // Boost is kept only in the user settings of State, not in the Bundle.
        StateMachine.get(State.class).getUserSettings().setBoost(boost);
		StateMachine.get(State.class).setCounters(counters);
		StateMachine.get(State.class).setFilter(filter);
        StateMachine.get(State.class).setGameUnlockTriggers(gameUnlockTriggers);
        Device device = Device.INSTANCE;
        // Sets the filter location. If the filter is not fixed, the device location is used when
        // known, else the profile location. A fixed-location filter always uses the profile
        // location.
        if(!filter.isBrowseOnlyFixedLocation()) {
            if (device.getLocation() != null) {
                FilterUtil.updateFilterLocation(device.getLocation(), StateMachine.get(State.class));
            } else {
                FilterUtil.updateFilterLocation(userProfile.getLocation(), StateMachine.get(State.class));
            }
        } else {
            FilterUtil.updateFilterLocation(userProfile.getLocation(), StateMachine.get(State.class));
        }

        // The user is read back from State, so this must stay after setUser above.
        TranslationStore.override("session",
                StateMachine.get(State.class).getCurrentUser().getGender(),
                "sessionusername",
                StateMachine.get(State.class).getCurrentUser().getFirstName());
		
		// Initialized with the logged-in user's id once State holds the new user.
		UserPreference.initialize(context, userProfile.getUserid());
		
        // Hands the chat server details and the updated State to LoppyHelper, after the user is
        // set.
        LoppyHelper.saveDetailsForLoppy(context, StateMachine.get(State.class), loppyServerDetails);

        GCMHelper.checkRegistar(context);
    }

    /**
     * Runs only when AccountsUtils reports that an import is needed. The device-account import and
     * the Facebook import are independent, so both can run in one login.
     */
    private void checkImporters(Api manager, Context context) throws ApiException {
        boolean needstoimport = AccountsUtils.needToDoImport();
        if (needstoimport) {
            boolean hasaccountwithemail = AccountsUtils.hasAccounts(context);
            if (hasaccountwithemail) {
                ArrayList<Account> accounts = AccountsUtils.accountsWithContacts(context);
                // Only the first account that has contacts is imported. The size check guards the
                // get(0) calls.
                if (accounts.size() >= 1) {
                    String type = accounts.get(0).type;
                    String account = accounts.get(0).name;
                    InviteImportListExecutor importListExecutor = new InviteImportListExecutor(type, account, false);
                    importListExecutor.execute(manager, context);
                }
            }
            boolean loginwithfacebook = AppPreference.get("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false);
            if (loginwithfacebook) {
                String facebookToken = Facebook.INSTANCE.getAccessToken();
                Map<String, Object> requestParams = new HashMap<String, Object>();
                requestParams.put("accesstoken", facebookToken);
                SuccessResponse response = manager.executeSingleAuthorized("invite.importWithFacebook", requestParams, SuccessResponse.class);
            }
        }
    }

    /**
     * mEmail and mPassword are set only by the first constructor, and mLk and mRk only by the
     * second. advertisingID is set at the start of execute.
     */
    private String mEmail;
    private String mPassword;
    private Location mLoginlocation;
    private String mLk;
    private String mRk;
    private AdvertisingID advertisingID;

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor: email, password, location, lk, rk.
     * advertisingID is not written, because execute rebuilds it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmail);
        dest.writeString(mPassword);
        dest.writeParcelable(mLoginlocation, 0);
        dest.writeString(mLk);
        dest.writeString(mRk);

    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them.
     */
    private LoginUserExecutor(Parcel in) {
        mEmail = in.readString();
        mPassword = in.readString();
        mLoginlocation = in.readParcelable(com.quarenor.model.data.Location.class.getClassLoader());
        mLk = in.readString();
        mRk = in.readString();
    }

    /**
     * Android uses this to rebuild the executor from a Parcel.
     */
    public static Parcelable.Creator<LoginUserExecutor> CREATOR = new Parcelable.Creator<LoginUserExecutor>() {
        @Override
        public LoginUserExecutor createFromParcel(Parcel source) {
            return new LoginUserExecutor(source);
        }

        @Override
        public LoginUserExecutor[] newArray(int size) {
            return new LoginUserExecutor[size];
        }
    };

}
