/*
 * Loads one page of visitors together with the promo for the "visitors" page in a single batched
 * authorized call. It stores the visitor list locally and returns the page count and any promo.
 * Results come back keyed by method name, so each value is read out with the same name used to
 * build its ApiRequest. The pager decides both the requested range and whether the load counts as
 * a first page. Only the pager is parcelled.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.system.logging.Timber;
import com.google.gson.reflect.TypeToken;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.PromoResponse;
import com.quarenor.model.data.VisitUser;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.util.DatabaseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitorsSearchExecutor extends PaginatedSearchExecutor {

    public VisitorsSearchExecutor(Pager pager) {
        super(pager);
    }
    
    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Bundle bundle = new Bundle();

        try {
            List<VisitUser> searchResponse;

            PromoResponse promoResponse;
            Map<String, Object> requestParams = new HashMap<>();

            // Without a pager, no start or limit is sent at all.
            if(mPager != null) {
                requestParams.put("start", mPager.getStartPageIndex());
                requestParams.put("limit", mPager.getPageSize());
            }

            List<ApiRequest> apiRequests = new ArrayList<>();
            HashMap<String, Object> promoParams = new HashMap<>();
            promoParams.put("page", "visitors");
            apiRequests.add(new ApiRequest("promo.get", promoParams, PromoResponse.class));
            // Gson needs a TypeToken because List<VisitUser> loses its element type at runtime.
            // The anonymous subclass keeps that type, so the entries are parsed as VisitUser.
            Type usersType = new TypeToken<List<VisitUser>>() {}.getType();
            apiRequests.add(new ApiRequest("Visitors.get", requestParams, usersType));


            Map<String, ?> list = manager.executeMultipleAuthorized(apiRequests);

            // These casts are unchecked. Each value's type comes from the type registered with its
            // request above.
            searchResponse = (List<VisitUser>) list.get("Visitors.get");
            promoResponse = (PromoResponse) list.get("promo.get");


            Timber.d("Results: " + searchResponse.size());

            // The last argument is true for an unpaged load or for the pager's first page, and
            // false for any later page.
            DatabaseUtil.fillVisitorsResults(context, searchResponse, (mPager == null || mPager.isFirstPage()));

            // "count" is the size of this page only, not a running total.
            bundle.putInt("count", searchResponse.size());
            // "promo" is set only when the server returned one, so readers must treat a missing
            // key as no promo.
            if(promoResponse.getPromo() != null) {
                bundle.putSerializable("promo", promoResponse.getPromo());
            }

            return bundle;
        } catch (RemoteException e) {
            throw new ApiException(e);
        } catch (OperationApplicationException e) {
            throw new ApiException(e);

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The pager is written as a Serializable and may be null. The private constructor reads it
        // back with readSerializable from the same position.
        dest.writeSerializable(mPager);
    }

    public static Parcelable.Creator<VisitorsSearchExecutor> CREATOR = new Parcelable.Creator<VisitorsSearchExecutor>() {
        public VisitorsSearchExecutor createFromParcel(Parcel source) {
            return new VisitorsSearchExecutor(source);
        }

        public VisitorsSearchExecutor[] newArray(int size) {
            return new VisitorsSearchExecutor[size];
        }
    };

    private VisitorsSearchExecutor(Parcel in) {
        super((Pager) in.readSerializable());
    }
}
