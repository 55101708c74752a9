/*
 * Loads the user's saved filter with one API call, hands it to FilterUtil together with shared
 * state, and returns it under FILTER with a success flag. The request has no fields, so it is
 * rebuilt from a Parcel without reading anything.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Filter;
import com.quarenor.model.exception.ApiException;
import com.quarenor.util.FilterUtil;

public class GetFilterRequest extends Request {

	public static final String	FILTER	= "com.quarenor.services.executor.GetConfigExecutor.FILTER";

	public static Parcelable.Creator<GetFilterRequest>	CREATOR	= new Parcelable.Creator<GetFilterRequest>() {
                                    									public GetFilterRequest createFromParcel(Parcel source) {
                                    										return new GetFilterRequest(source);
                                    									}
                                    
                                    
                                    
                                    									public GetFilterRequest[] newArray(int size) {
                                    										return new GetFilterRequest[size];
                                    									}
                                    								};



	@Override
	public Bundle executeRequest() throws ApiException {
		
		Filter filter = api.executeSingle("filter.getFilter", null, Filter.class);
		// State is updated from the fetched filter before the result is returned, and
		// FilterSaveRequest calls the same helper after a save.
		FilterUtil.updateFilter(filter, state);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable(FILTER, filter);
		// This is set to true unconditionally, because an ApiException from executeSingle ends the
		// method before this point.
		bundle.putBoolean(RESULT_SUCCESS, true);

		return bundle;
	}



	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {}



	public GetFilterRequest() {}



	private GetFilterRequest(Parcel in) {}
}
