/*
 * Loads the user's counters, keeps them in the shared State and returns them in a Bundle under
 * COUNTER_EXTRA. When the app reports no connectivity, a freshly constructed Counters object is
 * used instead of a server call, and it still replaces the stored counters. The executor has no
 * fields, so its Parcel form is empty.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.system.logging.Timber;
import com.midelin.statemachine.StateMachine;
import com.quarenor.app.TwooApp;
import com.quarenor.model.data.Counters;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

public class CounterExecutor extends Executor {

    public static final String COUNTER_EXTRA = "com.quarenor.services.TheirProfileExecutor.extra.EXTRA_TOOLS";

    public static Parcelable.Creator<CounterExecutor> CREATOR = new Parcelable.Creator<CounterExecutor>() {
        public CounterExecutor createFromParcel(final Parcel in) {
            return new CounterExecutor(in);
        }

        public CounterExecutor[] newArray(final int size) {
            return new CounterExecutor[size];
        }
    };

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {
        // set the offlineCounter as default
        Counters counters = new Counters();
        Timber.i(TwooApp.connectivity().toString());
        // When online, the server result replaces the default object; the call sends no
        // parameters.
        if (TwooApp.connectivity().isOnline()) {
            counters = manager.executeSingleAuthorized("User.getcounters", null,
                    Counters.class);
        }

        final Bundle response = new Bundle();
        // State is updated in both the online and the offline case, before returning. Readers of
        // State therefore see the same object the caller receives under COUNTER_EXTRA.
        StateMachine.get(State.class).setCounters(counters);
        response.putSerializable(COUNTER_EXTRA, counters);
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    public CounterExecutor() {
    }

    private CounterExecutor(final Parcel in) {
    }
}
