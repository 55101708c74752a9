/*
 * Clears the chosen options of one advanced filter entry on the server, addressed by the entry id,
 * and mirrors that locally only when the server reports success. The caller always gets the
 * server's success flag and reason under the base-class RESULT_SUCCESS and RESULT_REASON keys,
 * whatever the outcome.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.FilterEntry;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.util.AdvancedFilterUtil;

import java.util.HashMap;
import java.util.Map;

public class RemoveFilterOptionRequest extends Request {

    public static Parcelable.Creator<RemoveFilterOptionRequest> CREATOR = new Parcelable.Creator<RemoveFilterOptionRequest>() {

        @Override
        public RemoveFilterOptionRequest createFromParcel(Parcel parcel) {
            return new RemoveFilterOptionRequest(parcel);
        }

        @Override
        public RemoveFilterOptionRequest[] newArray(int size) {
            return new RemoveFilterOptionRequest[size];
        }
    };

    private final FilterEntry mEntry;

    public RemoveFilterOptionRequest(FilterEntry entry) {
        mEntry = entry;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mEntry.getId());

        SuccessResponse response = api.executeSingle("filter.removeFilterOption", params, SuccessResponse.class);

        // On failure the saved entry is left untouched, so local filter state keeps matching what
        // the server holds.
        if (response.isSuccess()) {
            // The entry held by this request is changed in place before saving, so all its other
            // fields are persisted as they were.
            mEntry.setSelectedOptions(null);
            AdvancedFilterUtil.saveAdvancedFilterEntry(context, mEntry);
        }

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        result.putString(RESULT_REASON, response.getReason());

        return result;
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The whole entry travels as a Serializable and is cast back to FilterEntry in the Parcel
        // constructor.
        parcel.writeSerializable(mEntry);
    }

    private RemoveFilterOptionRequest(Parcel parcel) {
        mEntry = (FilterEntry) parcel.readSerializable();
    }

    // endregion
}
