/*
 * Saves a Filter through a single API call and reports success and the server's reason in a
 * Bundle. The filter travels through a Parcel as a Serializable. After the call, the user filter
 * held in shared state is passed to FilterUtil along with the state.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Filter;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.util.FilterUtil;

import java.util.HashMap;
import java.util.Map;

public class FilterSaveRequest extends Request {

	private final Filter	mFilter;


	public static Parcelable.Creator<FilterSaveRequest>	CREATOR	= new Parcelable.Creator<FilterSaveRequest>() {
                                   										public FilterSaveRequest createFromParcel(Parcel source) {
                                   											return new FilterSaveRequest(source);
                                   										}
                                   
                                   
                                   
                                   										public FilterSaveRequest[] newArray(int size) {
                                   											return new FilterSaveRequest[size];
                                   										}
                                   									};

	
	
	public FilterSaveRequest(Filter filter) {
		mFilter = filter;

	}
	
	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("filter", mFilter);

		// If executeSingle throws ApiException, the method ends here, before any Bundle is built
		// or state is touched.
		SuccessResponse response = api.executeSingle("filter.saveFilter", params, SuccessResponse.class);
		Bundle bundle = new Bundle();

		bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
		bundle.putString(RESULT_REASON, response.getReason());
		// This uses the filter already held in state, not mFilter, and it runs whatever the save
		// returned.
		FilterUtil.updateFilter(state.getUserFilter(), state);
		return bundle;
	}



	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Filter must be Serializable, and the private constructor reads it back with
		// readSerializable.
		dest.writeSerializable(mFilter);
	}



	private FilterSaveRequest(Parcel in) {
		mFilter = (Filter) in.readSerializable();
	}
}
