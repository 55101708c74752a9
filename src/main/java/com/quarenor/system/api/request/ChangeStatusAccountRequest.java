/*
 * Requests an account-state change by enum name and decides which state to adopt from the
 * response. It tracks hiding and unhiding of the profile, stores the adopted state in the user
 * settings, and returns success and that state. The requested state is parceled as its ordinal.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.AccountState;
import com.quarenor.model.data.StateResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class ChangeStatusAccountRequest extends Request {

    public final static String STATE = "com.quarenor.services.executor.ChangeStatusAccountExecutor.STATE";

    /**
     * The requested state is sent as its enum name and parceled as its ordinal, or -1 when null.
     */
    private final AccountState mState;

    public ChangeStatusAccountRequest(final AccountState state) {
        mState = state;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, String> params = new HashMap<>();
        params.put("state", mState.name());

        final StateResponse changeStatusAccountResponse = api.executeSingle("Settings.changeAccountState", params, StateResponse.class);
        final Bundle ret = new Bundle();
        // Success needs the server to succeed and to echo the requested name, ignoring case. For
        // example, a request for FROZEN answered with "frozen" gives true, while an answer of
        // "ACTIVE" gives false.
        final boolean success = changeStatusAccountResponse.isSuccess() && mState.name().equalsIgnoreCase(changeStatusAccountResponse.getState());

        // The returned name is matched ignoring case. Without a known name, the requested state is
        // used on success and the stored state otherwise.
        AccountState state = AccountState.getByName(changeStatusAccountResponse.getState(), changeStatusAccountResponse.isSuccess()
                ? mState : this.state.getUserSettings().getAccountstate());

        // track hiding or unhiding of the profile
        if (state.equals(AccountState.FROZEN)) {
            // This fires whenever the adopted state is FROZEN, even if the account was already
            // frozen.
            Tracker.getTracker().trackEvent("setting", "hide-profile", "", 1);
        } else if (state.equals(AccountState.ACTIVE) && this.state.getUserSettings().getAccountstate().equals(AccountState.FROZEN)) {
            // The stored state is read here before it is overwritten on the next statement. Moving
            // that write above this check would stop unhides from ever being tracked.
            Tracker.getTracker().trackEvent("setting", "hide-profile", "", 0);
        }

        this.state.getUserSettings().setAccountstate(state);

        ret.putBoolean(RESULT_SUCCESS, success);
        ret.putSerializable(STATE, state);
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mState == null ? -1 : this.mState.ordinal());
    }

    public static Parcelable.Creator<ChangeStatusAccountRequest> CREATOR = new Parcelable.Creator<ChangeStatusAccountRequest>() {
        public ChangeStatusAccountRequest createFromParcel(Parcel source) {
            return new ChangeStatusAccountRequest(source);
        }

        public ChangeStatusAccountRequest[] newArray(int size) {
            return new ChangeStatusAccountRequest[size];
        }
    };
    private ChangeStatusAccountRequest(Parcel in) {
        int tmpMState = in.readInt();
        // Restoring by index depends on the order of AccountState's constants; -1 gives back a
        // null state.
        this.mState = tmpMState == -1 ? null : AccountState.values()[tmpMState];
    }
}
