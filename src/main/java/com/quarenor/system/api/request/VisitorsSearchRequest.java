/*
 * Fetches one page of visitors, plus the promo for the visitors page, in a single batched API
 * call. It then stores the visitors in the local database and returns the page size and any promo
 * in a Bundle. The pager chooses which page is requested and also tells the database fill whether
 * this is the first page. The filter flag is sent to the server unchanged. Pager and flag are the
 * only parceled state, written and read in the same order.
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
import com.quarenor.model.data.VisitUser;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;
import com.quarenor.util.DatabaseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@code PaginatedSearchRequest} implementation used for performing content
 * paging on the Visitors section of the application.
 */
public class VisitorsSearchRequest extends PaginatedSearchRequest implements Parcelable {

    private final boolean useFilter;

    public VisitorsSearchRequest(final Pager pager, final boolean useFilter) {
        super(pager);
        this.useFilter = useFilter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle executeRequest() throws ApiException {
        final Bundle bundle = new Bundle();

        try {
            final Map<String, Object> params = new HashMap<String, Object>();
            // With no pager, start and limit are left out, and the database fill below treats the
            // result as a first page.
            if (mPager != null) {
                params.put("start", mPager.getStartPageIndex());
                params.put("limit", mPager.getPageSize());
            }
            params.put("useFilter", useFilter);

            final List<ApiRequest> requests = new ArrayList<ApiRequest>();

            final HashMap<String, String> promoParams = new HashMap<String, String>();
            promoParams.put("page", "visitors");

            requests.add(new ApiRequest("promo.get", promoParams, PromoResponse.class));

            // The TypeToken keeps the List<VisitUser> element type, which a plain class literal
            // would lose to erasure, so the response can be parsed into a typed list.
            final Type type = new TypeToken<List<VisitUser>>() {}.getType();
            requests.add(new ApiRequest("Visitors.get", params, type));

            // Both calls go out together, and results come back keyed by method name. That is why
            // the lookups below use the same strings as the requests.
            final Map<String, ?> map = api.executeMultiple(requests);
            final List<VisitUser> result = (List<VisitUser>) map.get("Visitors.get");
            final PromoResponse promoResult = (PromoResponse) map.get("promo.get");

            Timber.d("Results: " + result.size());

            DatabaseUtil.fillVisitorsResults(context, result, mPager == null || mPager.isFirstPage());

            // count is the size of this page only, not of all stored visitors. The promo is added
            // only when the server returned one.
            bundle.putInt("count", result.size());
            if (promoResult.getPromo() != null) {
                bundle.putSerializable("promo", promoResult.getPromo());
            }

            return bundle;

        } catch (RemoteException e) {
            throw new ApiException(e);
        } catch (OperationApplicationException e) {
            throw new ApiException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(mPager);
        dest.writeByte(useFilter ? (byte) 1 : (byte) 0);
    }

    /**
     * Creates a {@code Parcelable.Creator} implementation for {@code VisitorsSearchRequest}
     */
    public static final Parcelable.Creator<VisitorsSearchRequest> CREATOR = new Parcelable.Creator<VisitorsSearchRequest>() {
        public VisitorsSearchRequest createFromParcel(final Parcel in) {
            return new VisitorsSearchRequest(in);
        }

        public VisitorsSearchRequest[] newArray(final int size) {
            return new VisitorsSearchRequest[size];
        }
    };

    private VisitorsSearchRequest(final Parcel in) {
        super((Pager) in.readSerializable());
        useFilter = in.readByte() != 0;
    }
}
