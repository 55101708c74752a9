/*
 * Sets the browse-anonymously option with one authorized "Settings.browseAnonymously" call,
 * passing an int state, and mirrors the state the server returns into the shared State's user
 * settings. The Bundle carries the success flag and a boolean under RESULT_STATE. The int state is
 * the only parcelled value.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.data.BrowseAnonymouslyResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.util.HashMap;
import java.util.Map;

public class BrowseAnonymouslyExecutor extends Executor {
    public static Parcelable.Creator<BrowseAnonymouslyExecutor> CREATOR = new Parcelable.Creator<BrowseAnonymouslyExecutor>() {

        @Override
        public BrowseAnonymouslyExecutor createFromParcel(final Parcel source) {
            return new BrowseAnonymouslyExecutor(source);
        }

        @Override
        public BrowseAnonymouslyExecutor[] newArray(final int size) {
            return new BrowseAnonymouslyExecutor[size];
        }
    };

    /**
     * Sent to the server as given; nothing here limits its range.
     */
    private final int mState;
    public static final String RESULT_STATE = "RESULT_STATE";

    public BrowseAnonymouslyExecutor(final int state) {
        mState = state;
    }

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {

        final Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("state", mState);

        final BrowseAnonymouslyResponse result = manager.executeSingleAuthorized(
                "Settings.browseAnonymously", requestParams, BrowseAnonymouslyResponse.class);

        final Bundle response = new Bundle();
        final boolean isSuccess = result.isSuccess();

        // The local setting follows the returned state, not the requested one, and is updated
        // whether or not isSuccess() is true. Only a returned value of exactly 1 counts as on: 1
        // gives true, while 0 or 2 gives false.
        StateMachine.get(State.class).getUserSettings().setBrowseanonymously(
                result.getState() == 1);

        response.putBoolean(RESULT_SUCCESS, isSuccess);
        // Uses the same rule as the State update above, so the Bundle and the stored setting
        // always agree.
        response.putBoolean(RESULT_STATE, result.getState() == 1);

        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Written and read back as a single int, in matching order.
        dest.writeInt(mState);
    }

    private BrowseAnonymouslyExecutor(final Parcel in) {
        mState = in.readInt();
    }

}
