/*
 * Fetches one page of the user's matches together with a promo for the matches page in a single
 * batched API call, stores the matches through DatabaseUtil and returns the match count and any
 * promo in a Bundle. The pager given to the constructor decides the paging parameters and whether
 * the store call is told this is a first page. The pager is also the only state written to a
 * Parcel, so writeToParcel and the private Parcel constructor must stay in step.
 */
package com.quarenor.system.api.request;

import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.PromoResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;
import com.quarenor.util.DatabaseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API request for retrieving my matches for given page and page size.
 */
public class MyMatchesSearchRequest extends PaginatedSearchRequest {

	public MyMatchesSearchRequest(final Pager pager) {
		super(pager);
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		final Bundle bundle = new Bundle();
		try {
			final Map<String, Object> searchParams = new HashMap<String, Object>();
			// With no pager, no start or limit is sent, and the storing step below treats the
			// result as a first page.
			if (mPager != null) {
				searchParams.put(PAGE_START_PARAM, mPager.getStartPageIndex());
				searchParams.put(PAGE_LIMIT_PARAM, mPager.getPageSize());
			}

			// Build multiple API call.
			final List<ApiRequest> requests = new ArrayList<ApiRequest>();
			final Map<String, Object> promoParams = new HashMap<String, Object>();
			promoParams.put("page", "matches");
			requests.add(new ApiRequest("promo.get", promoParams, PromoResponse.class));

			// TypeToken captures the generic List<User> type, which a plain class literal cannot
			// express.
			final Type type = new TypeToken<List<User>>() {
			}.getType();
			requests.add(new ApiRequest("Matches.mymatches", searchParams, type));

			// Execute API call and get results.
			final Map<String, ?> results = api.executeMultiple(requests);
			// Each result is looked up by the method name given to its ApiRequest, so these keys
			// must match the names added above.
			final List<User> matches = (List<User>) results.get("Matches.mymatches");
			final PromoResponse response = (PromoResponse) results.get("promo.get");

			Timber.d("Results: " + matches.size());

			// The last argument is true when there is no pager or this is the first page, and
			// false for any later page.
			DatabaseUtil.fillMyMatchesResults(context, matches, mPager == null || mPager.isFirstPage());
			bundle.putInt(PaginatedSearchRequest.SEARCH_COUNT_RESULTS, matches.size());

			// The promo is optional: the PROMO key is set only when the response carries one, so
			// readers must handle its absence.
			if (response.getPromo() != null) {
				bundle.putSerializable(PaginatedSearchRequest.PROMO, response.getPromo());
			}
		} catch (final RemoteException e) {
			throw new ApiException(e);
		} catch (final OperationApplicationException e) {
			throw new ApiException(e);
		}
		return bundle;
	}

	// PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Only the pager is written, and the private constructor reads it back from the same
		// position.
		dest.writeSerializable(mPager);
	}

	public static Parcelable.Creator<MyMatchesSearchRequest> CREATOR = new Parcelable.Creator<MyMatchesSearchRequest>() {

		public MyMatchesSearchRequest createFromParcel(final Parcel source) {
			return new MyMatchesSearchRequest(source);
		}

		public MyMatchesSearchRequest[] newArray(final int size) {
			return new MyMatchesSearchRequest[size];
		}

	};

	private MyMatchesSearchRequest(final Parcel in) {
		super((Pager) in.readSerializable());
	}

}
