/*
 * Buys a profile boost with one authorized "boost.add" call, records an analytics event first, and
 * on success reloads Settings and stores them in the shared State. The Bundle reports the success
 * flag, reason, item id and a credits-needed value. The executor carries no fields, so its Parcel
 * form is empty.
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
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

public class BoostProfileExecutor extends Executor {

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {

        // The event is tracked before the call, so it is sent even when the boost request fails or
        // throws.
        Tracker.getTracker().trackEvent("boost", "add", "", 0);

        final ItemIdResponse itemId = manager.executeSingleAuthorized("boost.add", null,
                ItemIdResponse.class);

        // Settings are fetched only after a successful boost; a failed one leaves the stored
        // settings as they were.
        if (itemId.isSuccess()) {
            final Settings settings = manager.executeSingleAuthorized("Settings.get", null,
                    Settings.class);

            // A null Settings response leaves the State unchanged instead of replacing it.
            if (settings != null) {
                StateMachine.get(State.class).setSettings(settings);
            }
        }

        final Bundle bundle = new Bundle();

        bundle.putBoolean(RESULT_SUCCESS, itemId.isSuccess());
        bundle.putString(RESULT_REASON, itemId.getReason());

        bundle.putLong(RESULT_ITEM_ID, itemId.getItemid());
        // Credits needed falls back to 1 when the response gives zero or less: 0 becomes 1, while
        // 5 stays 5.
        bundle.putLong(RESULT_CREDITS_NEEDED, itemId.getNeededCredits() > 0 ? itemId
                .getNeededCredits() : 1);

        return bundle;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<BoostProfileExecutor> CREATOR = new Parcelable.Creator<BoostProfileExecutor>() {

        @Override
        public BoostProfileExecutor createFromParcel(final Parcel source) {
            return new BoostProfileExecutor(source);
        }

        @Override
        public BoostProfileExecutor[] newArray(final int size) {
            return new BoostProfileExecutor[size];
        }
    };

    private BoostProfileExecutor(final Parcel in) {
    }

    public BoostProfileExecutor() {
    }

}
