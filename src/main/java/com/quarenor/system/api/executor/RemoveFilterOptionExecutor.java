/*
 * Clears the selected values of one advanced filter entry on the server and then in local storage.
 * execute sends only the entry id to filter.removeFilterOption. When the server reports success,
 * it nulls the entry's selected options and saves it through AdvancedFilterUtil. The Bundle
 * carries both the success flag and the server's reason.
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

public class RemoveFilterOptionExecutor extends Executor {

	public static Parcelable.Creator<RemoveFilterOptionExecutor> CREATOR = new Creator<RemoveFilterOptionExecutor>() {

		@Override
		public RemoveFilterOptionExecutor createFromParcel(Parcel source) {
			return new RemoveFilterOptionExecutor(source);
		}

		@Override
		public RemoveFilterOptionExecutor[] newArray(int size) {
			return new RemoveFilterOptionExecutor[size];
		}

	};

	/**
	 * The entry being cleared; it is mutated in place on success and parcelled as one
	 * Serializable.
	 */
	private final FilterEntry mEntry;
	
	public RemoveFilterOptionExecutor(FilterEntry entry) {
		mEntry = entry;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
		
		Map<String, Object> removeFilterOptionEntryParams = new HashMap<String, Object>();
		removeFilterOptionEntryParams.put("id", mEntry.getId());
		
		SuccessResponse apiResponse = manager.executeSingleAuthorized("filter.removeFilterOption", removeFilterOptionEntryParams, SuccessResponse.class);
		
		// The local copy changes only after the server confirms, so a failed request leaves the
		// stored entry as it was.
		if(apiResponse.isSuccess()) {
			mEntry.setSelectedOptions(null);
			AdvancedFilterUtil.saveAdvancedFilterEntry(context, mEntry);
		}
		
		Bundle bundle = new Bundle();
		bundle.putBoolean(RESULT_SUCCESS, apiResponse.isSuccess());
		// The reason is added on success and failure alike, so callers can show it either way.
		bundle.putString(RESULT_REASON, apiResponse.getReason());
		
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(mEntry);
	}
	
	private RemoveFilterOptionExecutor(Parcel in) {
		mEntry = (FilterEntry) in.readSerializable();
	}
}
