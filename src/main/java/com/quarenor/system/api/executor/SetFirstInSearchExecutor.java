/*
 * Asks the server to put the current user first in search and, on success, reloads settings from
 * the server into State. The executor has no fields, so parceling writes and reads nothing.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.data.Settings;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

public class SetFirstInSearchExecutor extends Executor {

    @Override
    public Bundle execute(final Api pApi, final Context pContext) throws ApiException {

        // No parameters are sent; the call is made as the signed-in user.
        final ItemIdResponse response = pApi.executeSingleAuthorized("search.addfirst", null, ItemIdResponse.class);

        if (response.isSuccess()) {
            // This second request runs only after success, and a null settings result leaves State
            // unchanged.
            final Settings settings = pApi.executeSingleAuthorized("Settings.get", null, Settings.class);
            if (settings != null) {
                StateMachine.get(State.class).setSettings(settings);
            }
        }

        final Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        bundle.putString(RESULT_REASON, response.getReason());
        bundle.putLong(RESULT_ITEM_ID, response.getItemid());
        // A credits-needed value of zero or less is reported as 1.
        bundle.putLong(RESULT_CREDITS_NEEDED, response.getNeededCredits() > 0 ? response.getNeededCredits() : 1);
        return bundle;
    }

    public static Parcelable.Creator<SetFirstInSearchExecutor> CREATOR = new Parcelable.Creator<SetFirstInSearchExecutor>() {
        @Override
        public SetFirstInSearchExecutor createFromParcel(final Parcel pSource) {
            return new SetFirstInSearchExecutor(pSource);
        }

        @Override
        public SetFirstInSearchExecutor[] newArray(final int pSize) {
            return new SetFirstInSearchExecutor[pSize];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing to write, because both constructors set up no state.
     */
    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
    }

    public SetFirstInSearchExecutor() {
    }

    private SetFirstInSearchExecutor(final Parcel pSource) {
    }

}
