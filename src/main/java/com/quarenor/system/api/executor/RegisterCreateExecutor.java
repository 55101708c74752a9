/*
 * Registers a new account from a RegisterData snapshot and, when the server accepts it, sets up
 * the session. execute turns the form into a flat parameter map and calls Register.create. Only on
 * success does it store the login email and a hashed password, replace the token with the one
 * returned, and call getUserInfoForSession. That method fetches settings, profile, counters,
 * filter and chat server details in one batched call. It writes them both into the returned Bundle
 * and into the shared State held by StateMachine, and the RegisterData is the only thing written
 * to a Parcel.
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
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Counters;
import com.quarenor.model.data.Filter;
import com.quarenor.model.data.LoppyServerDetails;
import com.quarenor.model.data.RegisterCreateResponse;
import com.quarenor.model.data.RegisterData;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.loppy.LoppyHelper;
import com.quarenor.system.state.State;
import com.quarenor.util.EncryptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterCreateExecutor extends Executor {

    /**
     * Bundle keys under which getUserInfoForSession stores the Serializable profile, settings,
     * counters and filter after a successful registration.
     */
    public static String RESULT_USER = "RESULT_USER";
    public static String RESULT_SETTINGS = "RESULT_SETTINGS";
    public static String RESULT_COUNTERS = "RESULT_COUNTERS";
    public static String RESULT_FILTER = "RESULT_FILTER";

    /**
     * Rebuilds an executor through the private Parcel constructor, which reads back the single
     * Serializable written by writeToParcel.
     */
    public static Parcelable.Creator<RegisterCreateExecutor> CREATOR = new Creator<RegisterCreateExecutor>() {

        @Override
        public RegisterCreateExecutor createFromParcel(Parcel source) {
            return new RegisterCreateExecutor(source);
        }

        @Override
        public RegisterCreateExecutor[] newArray(int size) {
            return new RegisterCreateExecutor[size];
        }
    };

    /**
     * Registration form data; it is read field by field in execute and is the only state carried
     * across parceling.
     */
    private final RegisterData mData;

    public RegisterCreateExecutor(RegisterData data) {
        mData = data;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("firstname", mData.getFirstName());
        requestParams.put("gender", mData.getGender());
        requestParams.put("birthyear", mData.getBirthYear());
        requestParams.put("birthmonth", mData.getBirthMonth());
        requestParams.put("birthday", mData.getBirthDay());
        requestParams.put("email", mData.getEmail());
        requestParams.put("password", mData.getPassword());
        requestParams.put("locationid", mData.getLocationId());

        // The facebookid key is left out entirely when there is no id, rather than being sent with
        // a null value.
        if (mData.getFacebookId() != null) {
            requestParams.put("facebookid", mData.getFacebookId());
        }

        requestParams.put("workstate", mData.getWorkstate());
        requestParams.put("lovestate", mData.getLovestate());
        requestParams.put("job", mData.getJob());

        // A job value of 0 is paired with a free-text jobname; for example, job 0 adds "jobname",
        // while job 42 sends only the id.
        if (mData.getJob() == 0L) {
            requestParams.put("jobname", mData.getJobname());
        }

        requestParams.put("education", mData.getEducation());
        requestParams.put("filtermale", mData.getFiltermale());
        requestParams.put("filterfemale", mData.getFilterfemale());
        requestParams.put("orientation", mData.getOrientation());
        requestParams.put("fos", mData.getFos());

        // If this call throws ApiException, nothing below runs and no Bundle is returned; a normal
        // failure comes back as isSuccess() false instead.
        RegisterCreateResponse result = manager.executeSingleAuthorized("Register.create", requestParams, RegisterCreateResponse.class);
        Bundle response = new Bundle();

        // On failure, no preferences, token or state are touched, and the Bundle holds only
        // RESULT_SUCCESS set to false.
        if (result.isSuccess()) {
            AppPreference.store("com.quarenor.preferences.LOGIN_USERNAME", mData.getEmail());
            // The login hash is produced by EncryptionUtil from the password and stored as Base64;
            // the raw password is not written here.
            AppPreference.store("com.quarenor.preferences.LOGIN_HASH", EncryptionUtil.createBase64HashFromString(context, mData.getPassword()));
            // The token is replaced before getUserInfoForSession runs, so the batched follow-up
            // requests go through the manager after it holds the new token.
            manager.replaceToken(result.getToken());
            getUserInfoForSession(context, manager, response);
        }

        // Written after the session data, so a successful Bundle carries this flag plus the four
        // RESULT_* objects.
        response.putBoolean(Executor.RESULT_SUCCESS, result.isSuccess());
        return response;
    }

    /**
     * Loads the post-login data in one batch, copies it into the Bundle and the shared State, then
     * initialises chat details, translations and per-user preferences.
     */
    private void getUserInfoForSession(Context context, Api manager, Bundle response) throws ApiException {

        List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();
        apiRequests.add(new ApiRequest("Settings.get", null, Settings.class));
        apiRequests.add(new ApiRequest("User.self", null, User.class));
        apiRequests.add(new ApiRequest("User.getcounters", null, Counters.class));
        apiRequests.add(new ApiRequest("filter.getFilter", null, Filter.class));
        apiRequests.add(new ApiRequest("Messages.getChatServer", null, LoppyServerDetails.class));

        // Results are keyed by API method name, and each cast below assumes the value matches the
        // class given in its ApiRequest.
        Map<String, ?> list = manager.executeMultipleAuthorized(apiRequests);

        Settings settingResponse = (Settings) list.get("Settings.get");
        User userProfile = (User) list.get("User.self");
        Counters counters = (Counters) list.get("User.getcounters");
        Filter filter = (Filter) list.get("filter.getFilter");
        LoppyServerDetails loppyServerDetails = (LoppyServerDetails) list.get("Messages.getChatServer");

        // The chat server details are not put in the Bundle; they are only passed to LoppyHelper
        // further down.
        response.putSerializable(RESULT_USER, userProfile);
        response.putSerializable(RESULT_SETTINGS, settingResponse);
        response.putSerializable(RESULT_COUNTERS,	counters);
        response.putSerializable(RESULT_FILTER,	filter);

        // State must be filled before the TranslationStore call, because that call reads the
        // gender and first name back through getCurrentUser.
        StateMachine.get(State.class).setUser(userProfile);
        StateMachine.get(State.class).setSettings(settingResponse);
        StateMachine.get(State.class).setCounters(counters);
        StateMachine.get(State.class).setFilter(filter);

        TranslationStore.override("session", StateMachine.get(State.class).getCurrentUser().getGender(),
                "sessionusername", StateMachine.get(State.class).getCurrentUser().getFirstName());

        LoppyHelper.saveDetailsForLoppy(context, StateMachine.get(State.class), loppyServerDetails);
        // Per-user preferences are keyed by the id of the profile just fetched by User.self.
        UserPreference.initialize(context, userProfile.getUserid());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only mData is parcelled, and the private constructor reads it back with the matching
        // readSerializable.
        dest.writeSerializable(mData);
    }

    private RegisterCreateExecutor(Parcel in) {
        mData = (RegisterData) in.readSerializable();
    }
}
