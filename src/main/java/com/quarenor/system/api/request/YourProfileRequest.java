/*
 * Loads the current user's profile and the list of editable profile categories in one batched
 * call. It attaches the categories to the user and stores the user in shared state. For an
 * unverified user it also sets the search-for-verified filter to false, then returns both the user
 * and the categories in a Bundle. The request carries no data, so parceling writes and reads
 * nothing.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.util.FilterUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.hockeyapp.android.ExceptionHandler;

public class YourProfileRequest extends Request {

    public static final String RESULT_USER = "com.quarenor.services.YourProfileExecutor.extra.USER_EXTRA";
    public static final String RESULT_EDIT_PROFILE_ENTRIES = "RESULT_EDIT_PROFILE_ENTRIES";

    public YourProfileRequest() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle executeRequest() throws ApiException {
        final Type editProfileEntriesType = new TypeToken<List<ProfileEditDetailCategory>>() {
        }.getType();

        final List<ApiRequest> requests = new ArrayList<ApiRequest>();
        requests.add(new ApiRequest("User.self", null, User.class));
        requests.add(new ApiRequest("User.getEditProfile", null, editProfileEntriesType));

        final Map<String, ?> result = api.executeMultiple(requests);
        final User user = (User) result.get("User.self");

        final List<ProfileEditDetailCategory> entries = (List<ProfileEditDetailCategory>) result.get("User.getEditProfile");

        // A missing category list is reported to the crash handler but does not stop the request.
        // The null list is still attached to the user and put into the bundle.
        if(entries == null){
            ExceptionHandler.saveException(new NullPointerException("Details is zero in api call"), null);
        }

        user.setEditProfileDetails((ArrayList) entries);

        // The user is stored in shared state before the verification check, and FilterUtil then
        // receives that same state object.
        state.setUser(user);

        if(!user.getVerified().isVerified()){
            FilterUtil.setSearchForVerified(state, false);
        }

        final Bundle outBundle = new Bundle();
        // The list is cast to ArrayList because putSerializable needs a Serializable, which List
        // is not. This relies on the parser having produced an ArrayList.
        outBundle.putSerializable(RESULT_EDIT_PROFILE_ENTRIES, (ArrayList<ProfileEditDetailCategory>) entries);
        outBundle.putSerializable(RESULT_USER, user);
        return outBundle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Creates a {@code Parcelable.Creator} implementation for {@code YourProfileRequest}
     */
    public static Parcelable.Creator<YourProfileRequest> CREATOR = new Parcelable.Creator<YourProfileRequest>() {
        public YourProfileRequest createFromParcel(Parcel in) {
            return new YourProfileRequest(in);
        }

        public YourProfileRequest[] newArray(int size) {
            return new YourProfileRequest[size];
        }
    };

    private YourProfileRequest(Parcel in) {
    }
}
