/*
 * Saves a search filter to the server and then updates the locally held user filter. execute sends
 * the filter in one authorized filter.saveFilter call and returns the server's success flag and
 * reason. It then calls FilterUtil.updateFilter on the user filter already held in the shared
 * State, not on the one just sent.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.data.Filter;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;
import com.quarenor.util.FilterUtil;

import java.util.HashMap;

public class FilterSaveExecutor extends Executor {

    private final Filter mFilter;

    /**
     * Instantiates a new filter save executor.
     *
     * @param filter the filter
     */
    public FilterSaveExecutor(Filter filter) {
        mFilter = filter;
    }

    @Override
    public Bundle execute(Api adapter, Context context) throws ApiException {

        // Create request parameters.
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        // The whole Filter object is passed as a single parameter value.
        requestParams.put("filter", mFilter);

        SuccessResponse response = adapter.executeSingleAuthorized("filter.saveFilter",
                requestParams, SuccessResponse.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        bundle.putString(RESULT_REASON, response.getReason());

        // This runs once the call returns, whatever its success flag says; an exception from the
        // call skips it.
        FilterUtil.updateFilter(StateMachine.get(State.class).getUserFilter(), StateMachine.get(State.class));

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The filter travels as a Serializable, so Filter must be serializable for this executor
        // to be parcelled.
        dest.writeSerializable(this.mFilter);
    }

    private FilterSaveExecutor(Parcel in) {
        this.mFilter = (Filter)in.readSerializable();
    }

    public static Parcelable.Creator<FilterSaveExecutor> CREATOR = new Parcelable.Creator<FilterSaveExecutor>() {
        @Override
        public FilterSaveExecutor createFromParcel(Parcel source) {
            return new FilterSaveExecutor(source);
        }

        @Override
        public FilterSaveExecutor[] newArray(int size) {
            return new FilterSaveExecutor[size];
        }
    };
}
