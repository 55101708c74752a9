/*
 * Runs a filtered search against the API, stores the returned rows in the local database and
 * returns counts in a Bundle. execute builds the request from the optional pager and the filter.
 * It then decides whether stored results are replaced or appended, pushes any filter the server
 * returns into the shared State, and records totals in both the bundle and State. The server error
 * ERROR_NEED_UNLIMITED becomes a RESULT_NEED_UNLIMITED flag instead of an exception. Pager and
 * filter travel through a Parcel as serializables, written and read in the same order.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.system.logging.Timber;
import com.midelin.statemachine.StateMachine;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.Filter;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.SearchResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.util.FilterUtil;

import java.util.HashMap;

public class SearchExecutor extends PaginatedSearchExecutor {

    /**
     * Bundle key set to true when the server answers with ERROR_NEED_UNLIMITED; in that case the
     * bundle carries no other keys.
     */
    public static final String RESULT_NEED_UNLIMITED = "RESULT_NEED_UNLIMITED";

    /**
     * Sent with every request; execute calls toString on it before anything else, so it must not
     * be null.
     */
    private final Filter mFilter;

    public SearchExecutor(final Pager pPager, final Filter pFilter) {
        super(pPager);
        mFilter = pFilter;
    }

    @Override
    public Bundle execute(final Api pApi, final Context pContext) throws ApiException {
        final Bundle bundle = new Bundle();
        try {

            final HashMap<String, Object> params = new HashMap<String, Object>();

            Timber.d("BEFORE " + mFilter.toString());

            // Without a pager no start or limit parameter is sent, and the later append, offset
            // and header-position steps are skipped too.
            if (mPager != null) {
                params.put("start", mPager.getStartPageIndex());
                params.put("limit", mPager.getPageSize());
            }

            params.put("filter", mFilter);

            final String method = "Search.getwithfilter";

            final SearchResponse pSearchResponse;
            // Only ERROR_NEED_UNLIMITED is absorbed; any other ApiException is wrapped in a new
            // one and rethrown before any database write.
            try {
                pSearchResponse = pApi.executeSingleAuthorized(method, params, SearchResponse.class);
            } catch (final ApiException e) {
                if (e.getMessageEnum() == ApiResultError.ERROR_NEED_UNLIMITED) {
                    bundle.putBoolean(RESULT_NEED_UNLIMITED, true);
                    return bundle;
                } else {
                    throw new ApiException(e);
                }
            }

            final boolean replaceExisting;
            // Results are appended only when paging past the first page and the user filter has
            // not been changed locally. No pager, a first page or a locally edited filter all
            // replace the stored results; e.g. page two with an unchanged filter gives
            // replaceExisting false.
            if (mPager != null && !mPager.isFirstPage() && !StateMachine.get(State.class)
                    .getUserFilter().isUpdatedLocally()) {
                replaceExisting = false;
            } else {
                replaceExisting = true;
            }

            Timber.d("AFTER " + pSearchResponse.getFilter());

            // The server's filter is copied into State when it is flagged as updated or whenever
            // one is returned at all.
            if (pSearchResponse.isFilterupdated() || pSearchResponse.getFilter() != null) {
                FilterUtil.updateFilter(pSearchResponse.getFilter(), StateMachine.get(State.class));
            }

            // May throw RemoteException or OperationApplicationException, which the outer catch
            // wraps as ApiException.
            DatabaseUtil.fillSearchResults(pContext, pSearchResponse, replaceExisting);

            // Exact plus around totals as reported by the server, without the pager offset added
            // below.
            bundle.putInt("count", pSearchResponse.getTotalcount() + pSearchResponse.getAroundcount());

            // A total of zero or less leaves exactCount at 0 before the offset is added.
            int exactCount = 0;
            if (pSearchResponse.getTotalcount() > 0) {
                exactCount = pSearchResponse.getTotalcount();
            }

            // Any pagination state should increment the total counter
            if (mPager != null) {
                // Example: start index 40 and a server total of 15 give a totalcount of 55.
                exactCount += mPager.getStartPageIndex();
            }

            bundle.putInt("totalcount", exactCount);
            bundle.putInt("aroundcount", pSearchResponse.getAroundcount());

            // The same exact and around figures are stored in State under "totalsearch" and
            // "aroundsearch".
            StateMachine.get(State.class).dump("totalsearch", exactCount);
            StateMachine.get(State.class).dump("aroundsearch", pSearchResponse.getAroundcount());

            Timber.d("Search Results | total results: " + (pSearchResponse.getTotalcount() + pSearchResponse
                    .getAroundcount()));
            Timber.d("Search Results | exact        : " + pSearchResponse.getTotalcount());
            Timber.d("Search Results | around       : " + pSearchResponse.getAroundcount());
            Timber.d("Search Results | exact array  : " + pSearchResponse.getExact().size());
            Timber.d("Search Results | around array : " + pSearchResponse.getAround().size());
            Timber.d("Search Results | total calc   : " + exactCount);

            // Example: start 20, page size 20 and 7 exact results give a locdiv of 27.
            if (mPager != null && pSearchResponse.getExact().size() < mPager.getPageSize()) {
                // Fewer exact results than a page: the around results start here,
                // so provide that position to the adapter
                bundle.putLong("locdiv", mPager.getStartPageIndex() + pSearchResponse.getExact().size());
                Timber.d("Around Location header position: " + (mPager.getStartPageIndex() + pSearchResponse.getExact()
                        .size()));
            }

        } catch (final RemoteException e) {
            // Both checked exceptions come from the database write and reach the caller as
            // ApiException.
            throw new ApiException(e);
        } catch (final OperationApplicationException e) {
            throw new ApiException(e);
        }
        return bundle;
    }

    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static Parcelable.Creator<SearchExecutor> CREATOR = new Parcelable.Creator<SearchExecutor>() {
        @Override
        public SearchExecutor createFromParcel(final Parcel pSource) {
            return new SearchExecutor(pSource);
        }

        @Override
        public SearchExecutor[] newArray(final int pSize) {
            return new SearchExecutor[pSize];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        // Pager is written first, then the filter; the Parcel constructor must read them in this
        // order.
        pDest.writeSerializable(mPager);
        pDest.writeSerializable(mFilter);
    }

    private SearchExecutor(final Parcel pSource) {
        super((Pager) pSource.readSerializable());
        mFilter = (Filter) pSource.readSerializable();
    }
}
