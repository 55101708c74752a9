/*
 * Changes the account state with one authorized "Settings.changeAccountState" call that sends the
 * state's enum name, then settles on a final AccountState, tracks freeze and unfreeze analytics
 * events, and writes that state into the shared State's user settings. Success in the Bundle means
 * the server reported success and echoed the requested name. The chosen state is also returned
 * under STATE. The parcel holds the enum as its ordinal, with -1 for null.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.constant.AccountState;
import com.quarenor.model.data.StateResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.util.HashMap;
import java.util.Map;

public class ChangeStatusAccountExecutor extends Executor {

    public static final String STATE = "com.quarenor.services.executor.ChangeStatusAccountExecutor.STATE";
    private final AccountState mState;

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {

        final Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("state", mState.name());

        final StateResponse result = manager.executeSingleAuthorized("Settings.changeAccountState",
                requestParams, StateResponse.class);

        final Bundle response = new Bundle();
        boolean isSuccess = false;
        // Success also needs the echoed name to match, ignoring case: requesting ACTIVE and
        // getting back "active" counts, but getting back "FROZEN" gives false even when
        // isSuccess() is true.
        if (result.isSuccess() && (mState.name().equalsIgnoreCase(result.getState()))) {
            isSuccess = true;
        }

        // The returned name is matched ignoring case, like the check above. Without a known
        // name, the requested state is used on success and the stored state otherwise.
        final AccountState state = AccountState.getByName(result.getState(), result.isSuccess() ? mState
                : StateMachine.get(State.class).getUserSettings().getAccountstate());

        // A move to FROZEN is tracked with value 1, even when the account was already frozen.
        if (state.equals(AccountState.FROZEN)) {
            Tracker.getTracker().trackEvent("setting", "hide-profile", "", 1);

        } else if (state.equals(AccountState.ACTIVE)) {
            // The stored state is read before it is overwritten below, so value 0 is tracked only
            // for a FROZEN to ACTIVE change; this check must stay ahead of setAccountstate.
            if (StateMachine.get(State.class).getUserSettings().getAccountstate()
                    .equals(AccountState.FROZEN)) {
                Tracker.getTracker().trackEvent("setting", "hide-profile", "", 0);
            }
        }

        StateMachine.get(State.class).getUserSettings().setAccountstate(state);

        response.putBoolean(RESULT_SUCCESS, isSuccess);
        response.putSerializable(STATE, state);

        return response;
    }

    public ChangeStatusAccountExecutor(final AccountState state) {
        mState = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Storing the ordinal ties the parcel to the enum's declared order; reordering
        // AccountState constants would restore a different state.
        dest.writeInt(mState == null ? -1 : mState.ordinal());
    }

    public static Parcelable.Creator<ChangeStatusAccountExecutor> CREATOR = new Parcelable.Creator<ChangeStatusAccountExecutor>() {

        @Override
        public ChangeStatusAccountExecutor createFromParcel(final Parcel source) {
            return new ChangeStatusAccountExecutor(source);
        }

        @Override
        public ChangeStatusAccountExecutor[] newArray(final int size) {
            return new ChangeStatusAccountExecutor[size];
        }
    };

    private ChangeStatusAccountExecutor(final Parcel in) {
        final int tmpMState = in.readInt();
        // -1 restores null; any other value indexes values(), so it must lie within the enum's
        // range.
        mState = tmpMState == -1 ? null : AccountState.values()[tmpMState];
    }

}
