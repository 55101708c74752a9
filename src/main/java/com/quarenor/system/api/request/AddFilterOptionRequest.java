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

/**
 * Sets the selected options of one advanced filter entry on the server and, on success, in local
 * storage.
 */
public class AddFilterOptionRequest extends Request {

    public static Parcelable.Creator<AddFilterOptionRequest> CREATOR = new Parcelable.Creator<AddFilterOptionRequest>() {

        @Override
        public AddFilterOptionRequest createFromParcel(Parcel parcel) {
            return new AddFilterOptionRequest(parcel);
        }

        @Override
        public AddFilterOptionRequest[] newArray(int size) {
            return new AddFilterOptionRequest[size];
        }
    };

    private final FilterEntry mEntry;

    public AddFilterOptionRequest(FilterEntry entry) {
        mEntry = entry;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("entry", mEntry);

        SuccessResponse response = api.executeSingle("filter.addFilterOption", params, SuccessResponse.class);

        if (response.isSuccess()) {
            AdvancedFilterUtil.saveAdvancedFilterEntry(context, mEntry);
        }

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        result.putString(RESULT_REASON, response.getReason());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(mEntry);
    }

    private AddFilterOptionRequest(Parcel parcel) {
        mEntry = (FilterEntry) parcel.readSerializable();
    }
}
