/*
 * Adds one filter entry on the server and, only when the server reports success, stores the same
 * entry locally through AdvancedFilterUtil. The result bundle carries the server's success flag
 * and reason either way. The executor can be written to a Parcel and rebuilt from one before it
 * runs.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.FilterEntry;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.util.AdvancedFilterUtil;

import java.util.HashMap;
import java.util.Map;

public class AddFilterOptionExecutor extends Executor {

    private final FilterEntry mEntry;

    public AddFilterOptionExecutor(FilterEntry entry) {
        mEntry = entry;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("entry", mEntry);

        // An ApiException thrown here leaves execute before anything is saved or a bundle is
        // built.
        SuccessResponse apiResponse = manager.executeSingleAuthorized("filter.addFilterOption", requestParams, SuccessResponse.class);
        if (apiResponse.isSuccess()) {
            AdvancedFilterUtil.saveAdvancedFilterEntry(context, mEntry);
        }

        final Bundle bundle = new Bundle();
        bundle.putBoolean(AddFilterOptionExecutor.RESULT_SUCCESS, apiResponse.isSuccess());
        bundle.putString(AddFilterOptionExecutor.RESULT_REASON, apiResponse.getReason());
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The entry is the only state and is written as Serializable; the Parcel constructor reads
        // it back the same way, so the two must change together.
        dest.writeSerializable(mEntry);
    }

    private AddFilterOptionExecutor(Parcel in) {
        this.mEntry = (FilterEntry) in.readSerializable();
    }

    public static Parcelable.Creator<AddFilterOptionExecutor> CREATOR = new Parcelable.Creator<AddFilterOptionExecutor>() {

        public AddFilterOptionExecutor createFromParcel(Parcel source) {
            return new AddFilterOptionExecutor(source);
        }

        public AddFilterOptionExecutor[] newArray(int size) {
            return new AddFilterOptionExecutor[size];
        }
    };
}
