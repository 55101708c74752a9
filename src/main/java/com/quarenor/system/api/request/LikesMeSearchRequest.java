/*
 * Fetches the users who liked the current user, together with any promo for that screen, in one
 * batched API call. executeRequest builds a promo.get request and a Matches.likesme request, runs
 * both through executeMultiple, and reads each result back by its method name. The users are
 * stored locally through DatabaseUtil, and the bundle carries only their count plus an optional
 * promo. The pager and filter flag are written to and read from a Parcel in the same order.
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

public class LikesMeSearchRequest extends PaginatedSearchRequest {

	private final boolean useFilter;

	public LikesMeSearchRequest(final Pager pager, final boolean useFilter) {
		super(pager);
		this.useFilter = useFilter;
	}

	@SuppressWarnings("serial")
	@Override
	public Bundle executeRequest() throws ApiException {

		final Bundle bundle = new Bundle();

		try {
			final List<ApiRequest> requests = new ArrayList<ApiRequest>();

			Map<String, Object> args = new HashMap<String, Object>();
			args.put("page", "likesMe");
			requests.add(new ApiRequest("promo.get", args, PromoResponse.class));
			
			// A fresh map gives the likes request its own arguments, so the promo request does not
			// also get the filter and paging values.
			args = new HashMap<String, Object>();
			args.put("useFilter", useFilter);

			// With no pager the call is sent without start and limit.
			if (mPager != null) {
				args.put("start", mPager.getStartPageIndex());
				args.put("limit", mPager.getPageSize());
			}
			
			// An anonymous TypeToken subclass captures the generic List<User> type, which a plain
			// class literal cannot express.
			Type type = new TypeToken<List<User>>() {
			}.getType();
			
			requests.add(new ApiRequest("Matches.likesme", args, type));

			// Execute request
			final Map<String, ?> results = api.executeMultiple(requests);

			List<User> users = (List<User>) results.get("Matches.likesme");
			
			final PromoResponse response = (PromoResponse) results.get("promo.get");

			Timber.d("Results: " + users.size());

			// Store the results in our local datastore for later use
			DatabaseUtil.fillLikesMeResults(context, users, (mPager == null || mPager.isFirstPage()));

			// The rows themselves went to the local store just above, with a flag that is true
			// when there is no pager or it is on its first page; callers get only the count here.
			bundle.putInt("count", users.size());
			
			if (response.getPromo() != null)
				bundle.putSerializable("promo", response.getPromo());

		} catch (RemoteException e) {
			// Both checked exceptions are wrapped so callers only have to handle ApiException.
			throw new ApiException(e);
		} catch (OperationApplicationException e) {
			throw new ApiException(e);
		}

		return bundle;
	}

	// -- Parcelable agreement --

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeSerializable(mPager);
		// The flag travels as one byte, 1 or 0; the Parcel constructor treats any non-zero byte as
		// true.
		dest.writeByte((byte) (useFilter ? 1 : 0));
	}

	private LikesMeSearchRequest(final Parcel in) {
		super((Pager) in.readSerializable());
		useFilter = (in.readByte() != 0);
	}

	public static Parcelable.Creator<LikesMeSearchRequest> CREATOR = new Parcelable.Creator<LikesMeSearchRequest>() {
		@Override
		public LikesMeSearchRequest createFromParcel(final Parcel source) {
			return new LikesMeSearchRequest(source);
		}

		@Override
		public LikesMeSearchRequest[] newArray(final int size) {
			return new LikesMeSearchRequest[size];
		}
	};

}
