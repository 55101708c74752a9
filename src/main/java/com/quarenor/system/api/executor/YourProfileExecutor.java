/*
 * Fetches the signed-in user and their editable profile categories in one batched authorized call.
 * It attaches the categories to the user, stores the user in the shared State and returns both.
 * When the user is not verified, the search-for-verified filter in the same State is switched off.
 * The executor has no fields, so parcelling writes and reads nothing.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.google.gson.reflect.TypeToken;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;
import com.quarenor.util.FilterUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.hockeyapp.android.ExceptionHandler;

public class YourProfileExecutor extends Executor {

    /**
     * Bundle key for the edit-profile category list. RESULT_USER holds the full user.
     */
    public static final String RESULT_EDIT_PROFILE_ENTRIES = "RESULT_EDIT_PROFILE_ENTRIES";
    public static final String RESULT_USER = "com.quarenor.services.YourProfileExecutor.extra.USER_EXTRA";

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Type editProfileListType = new TypeToken<List<ProfileEditDetailCategory>>() {}.getType();

        List<ApiRequest> apiRequests = new ArrayList<>();
        // Both requests take no parameters, hence the null params.
        apiRequests.add(new ApiRequest("User.self", null, User.class));
        apiRequests.add(new ApiRequest("User.getEditProfile", null, editProfileListType));

        Map<String, ?> list = manager.executeMultipleAuthorized(apiRequests);

        User user = (User) list.get("User.self");

        List<ProfileEditDetailCategory> details = (List<ProfileEditDetailCategory>) list.get("User.getEditProfile");

        // A null list is reported to the crash-reporting ExceptionHandler as a
        // NullPointerException. Execution then continues, and null is attached to the user and put
        // in the bundle.
        if (details == null) {
            ExceptionHandler.saveException(new NullPointerException("Details is zero in api call"), new HockeyCrashListener(StateMachine.get(State.class)));
        }

        // The cast holds because Gson builds an ArrayList when it parses into a List type.
        user.setEditProfileDetails((ArrayList<ProfileEditDetailCategory>) details);

        // The user is stored in State before returning, so other readers of State see it even if
        // the caller ignores RESULT_USER.
        StateMachine.get(State.class).setUser(user);

        // getVerified() must be non-null here. An unverified user causes
        // setSearchForVerified(state, false), while a verified user leaves the filter as it was.
        if (!user.getVerified().isVerified()) {
            FilterUtil.setSearchForVerified(StateMachine.get(State.class), false);
        }

        Bundle response = new Bundle();
        response.putSerializable(RESULT_EDIT_PROFILE_ENTRIES, (ArrayList<ProfileEditDetailCategory>) details);
        response.putSerializable(RESULT_USER, user);

        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static Parcelable.Creator<YourProfileExecutor> CREATOR = new Parcelable.Creator<YourProfileExecutor>() {
        public YourProfileExecutor createFromParcel(Parcel source) {
            return new YourProfileExecutor(source);
        }

        public YourProfileExecutor[] newArray(int size) {
            return new YourProfileExecutor[size];
        }
    };

    /**
     * An explicit no-argument constructor is required because the class also declares the Parcel
     * constructor.
     */
    public YourProfileExecutor() {}

    private YourProfileExecutor(Parcel in) {

    }
}
