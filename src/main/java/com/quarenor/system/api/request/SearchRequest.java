/*
 * Fetches one page of people search results and picks a plain or a filtered server search from the
 * filter's age bounds. It records an analytics event for the online/new/all mode and stores the
 * results through DatabaseUtil.fillSearchResults. Paging comes from mPager, which is held by
 * PaginatedSearchRequest and may be null. The server's filter can be copied into client state
 * through FilterUtil.updateFilter. RemoteException and OperationApplicationException are wrapped
 * in ApiException, so the method declares only that type.
 */
package com.quarenor.system.api.request;

import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.data.Filter;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.SearchResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.logging.Timber;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.util.FilterUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchRequest extends PaginatedSearchRequest {

    public static Parcelable.Creator<SearchRequest> CREATOR = new Parcelable.Creator<SearchRequest>() {

        @Override
        public SearchRequest createFromParcel(Parcel parcel) {
            return new SearchRequest(parcel);
        }

        @Override
        public SearchRequest[] newArray(int size) {
            return new SearchRequest[size];
        }
    };

    private final Filter mFilter;

    public SearchRequest(Pager pager, Filter filter) {
        super(pager);
        mFilter = filter;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Bundle result = new Bundle();
        try {

            // Build parameters
            Map<String, Object> params = new HashMap<>();
            // With no pager the call carries no start or limit, and the results are treated as a
            // reset further down.
            if (mPager != null) {
                params.put("start", mPager.getStartPageIndex());
                params.put("limit", mPager.getPageSize());
            }

            String method = "Search.get";

            // Add filter when both ages are at least 18
            boolean withFilter = mFilter.getMinAge() >= 18 && mFilter.getMaxAge() >= 18;
            // For example, minAge 17 and maxAge 30 give false, so Search.get is called with no
            // filter parameter.
            if (withFilter) {
                method = "Search.getwithfilter";
                params.put("filter", mFilter);
            }

            // Track search analytics
            if (!mFilter.isOnlynewpeople() && mFilter.isOnlyonline()) {
                Tracker.getTracker().trackEvent("searchfilter", "people", "online", 0);
            } else if (mFilter.isOnlynewpeople() && !mFilter.isOnlyonline()) {
                Tracker.getTracker().trackEvent("searchfilter", "people", "new", 0);
            } else {
                // Reached when both flags are set or when neither is, so both combinations are
                // tracked as all.
                Tracker.getTracker().trackEvent("searchfilter", "people", "all", 0);
            }

            // Do the search
            SearchResponse response = api.executeSingle(method, params, SearchResponse.class);

            // Process the result
            boolean reset = mPager == null || mPager.isFirstPage() || state.getUserFilter().isUpdatedLocally();
            // An unfiltered search always passes the response's filter to FilterUtil.updateFilter.
            // A filtered one does so only when the server says the filter changed, the local
            // filter is marked as updated locally and a filter came back. reset was read before
            // this call, so any change updateFilter makes to that flag does not affect it.
            if (!withFilter || (response.isFilterupdated() && state.getUserFilter().isUpdatedLocally() && response.getFilter() != null)) {
                FilterUtil.updateFilter(response.getFilter(), state);
            }
            DatabaseUtil.fillSearchResults(context, response, reset);

            // Counts only the rows in this response, not the server totals logged below. For
            // example, 20 exact plus 5 around gives 25.
            result.putInt("count", response.getExact().size() + response.getAround().size());

            Timber.d("Search Results | total results: " + (response.getTotalcount() + response.getAroundcount()));
            Timber.d("Search Results | exact        : " + response.getTotalcount());
            Timber.d("Search Results | around       : " + response.getAroundcount());
            Timber.d("Search Results | exact array  : " + response.getExact().size());
            Timber.d("Search Results | around array : " + response.getAround().size());
        } catch (RemoteException e) {
            throw new ApiException(e);
        } catch (OperationApplicationException e) {
            throw new ApiException(e);
        }
        return result;
    }


    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The pager goes first because the Parcel constructor must hand it to super before reading
        // the filter. A null pager survives the round trip.
        parcel.writeSerializable(mPager);
        parcel.writeSerializable(mFilter);
    }

    private SearchRequest(Parcel parcel) {
        super((Pager) parcel.readSerializable());
        mFilter = (Filter) parcel.readSerializable();
    }

    // endregion
}
