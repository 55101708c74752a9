/*
 * Fetches the current boost without authorization and stores it in the user settings held by the
 * shared State. It has no fields, so parcelling writes and reads nothing.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.data.Boost;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

public class GetBoostExecutor extends Executor {

    @Override
    public Bundle execute(Api adapter, Context context) throws ApiException {

        // This is an unauthorized single call; any failure throws out of execute, and the base run
        // then posts an error event instead of a result.
        Boost boost = adapter.executeSingleUnauthorized("boost.get", null,
                Boost.class);
        StateMachine.get(State.class).getUserSettings().setBoost(boost);

        Bundle response = new Bundle();
        // Success is always true here, because reaching this line means both the call and the
        // store completed.
        response.putBoolean(Executor.RESULT_SUCCESS, true);

        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public GetBoostExecutor() {
    }

    private GetBoostExecutor(Parcel in) {
    }

    public static Parcelable.Creator<GetBoostExecutor> CREATOR = new Parcelable.Creator<GetBoostExecutor>() {
        @Override
        public GetBoostExecutor createFromParcel(Parcel source) {
            return new GetBoostExecutor(source);
        }

        @Override
        public GetBoostExecutor[] newArray(int size) {
            return new GetBoostExecutor[size];
        }
    };
}
