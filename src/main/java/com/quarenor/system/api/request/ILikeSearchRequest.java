/*
 * Loads one page of the users the current user likes from "Matches.ilike" and writes them to the
 * local database through DatabaseUtil. Only the number of users received goes back, under "count".
 * Paging state lives in the inherited mPager, which is also the only value parcelled.
 */
package com.quarenor.system.api.request;

import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;
import com.quarenor.util.DatabaseUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ILikeSearchRequest extends PaginatedSearchRequest {

    public ILikeSearchRequest(Pager pager) {
		super(pager);
    }

	@Override
	public Bundle executeRequest() throws ApiException {
		Bundle args = new Bundle();

		try {
			Map<String, Object> params = new HashMap<String, Object>();
	
			// Without a pager no start or limit is sent, and the call is handled below as a first
			// page.
			if (mPager != null) {
				params.put("start", mPager.getStartPageIndex());
				params.put("limit", mPager.getPageSize());
			}

			Type type = new TypeToken<List<User>>() {}.getType();
			List<User> results = (List<User>) api.executeSingle("Matches.ilike", params, type);
			Timber.d("Results: " + results.size());

			// The boolean passed is true when there is no pager or the pager is on its first page.
			// For example, a pager on its second page passes false.
			DatabaseUtil.fillIlikeResults(context, results, mPager == null || mPager.isFirstPage());

			args.putInt("count", results.size());

		} catch (RemoteException e) {
			throw new ApiException(e);
		} catch (OperationApplicationException e) {
			throw new ApiException(e);
		}

		return args;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The pager is the only value written, and the Parcel constructor reads it back as the
		// single Serializable.
		dest.writeSerializable(mPager);
	}

	private ILikeSearchRequest(Parcel in) {
		super((Pager)in.readSerializable());
	}

	public static Parcelable.Creator<ILikeSearchRequest> CREATOR = new Parcelable.Creator<ILikeSearchRequest>() {
		public ILikeSearchRequest createFromParcel(Parcel source) {
			return new ILikeSearchRequest(source);
		}

		public ILikeSearchRequest[] newArray(int size) {
			return new ILikeSearchRequest[size];
		}
	};

}
