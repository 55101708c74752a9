/*
 * Fetches one page of the user's matches and the promo for the matches page in a single authorized
 * batch call. The users are cached in the local database, and the page's result count and any
 * promo are returned in a Bundle. The paging window comes from the Pager held by
 * PaginatedSearchExecutor, and a null pager sends no start or limit. The pager is the only state
 * written to and read from a Parcel.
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
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.util.DatabaseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMatchesSearchExecutor extends PaginatedSearchExecutor
{
    public MyMatchesSearchExecutor(Pager pager)
    {
        super(pager);
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException
    {
        Bundle bundle = new Bundle();
        try
        {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            // Without a pager no paging parameters are sent, and the cache write below treats the
            // call as a first page.
            if (this.mPager != null)
            {
                requestParams.put(PAGE_START_PARAM, this.mPager.getStartPageIndex());
                requestParams.put(PAGE_LIMIT_PARAM, this.mPager.getPageSize());
            }

            List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();

            HashMap<String, Object> promoRequestParams = new HashMap<String, Object>();
            promoRequestParams.put("page", "matches");
            apiRequests.add(new ApiRequest("promo.get", promoRequestParams, PromoResponse.class));

            // The Gson TypeToken keeps the generic List<User> type, so the response is
            // deserialized as a list of users rather than a raw type.
            Type userListType = new TypeToken<List<User>>() {}.getType();
            apiRequests.add(new ApiRequest("Matches.mymatches", requestParams, userListType));

            // Results are keyed by method name, which is how the two responses are picked apart
            // below.
            Map<String, ?> apiResults = manager.executeMultipleAuthorized(apiRequests);

            List<User> searchResponse = (List<User>) apiResults.get("Matches.mymatches");
            PromoResponse promoResponse = (PromoResponse) apiResults.get("promo.get");

            Timber.d("Results: " + searchResponse.size());

            // Cache results
            DatabaseUtil.fillMyMatchesResults(context, searchResponse, this.mPager == null || this.mPager.isFirstPage());

            // The count is the size of this page only, not a total across pages.
            bundle.putInt(SEARCH_COUNT_RESULTS, searchResponse.size());
            // The promo is optional; when the response carries none, the PROMO key is left out of
            // the Bundle.
            if (promoResponse.getPromo() != null)
            {
                bundle.putSerializable(PROMO, promoResponse.getPromo());
            }
        }
        catch (RemoteException e)
        {
            throw new ApiException(e);
        }
        catch (OperationApplicationException e)
        {
            throw new ApiException(e);
        }

        return bundle;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The pager is written as a Serializable, and the Parcel constructor reads it back the
        // same way and hands it to the superclass.
        dest.writeSerializable(mPager);
    }

    private MyMatchesSearchExecutor(Parcel in)
    {
        super((Pager) in.readSerializable());
    }

    public static Parcelable.Creator<MyMatchesSearchExecutor> CREATOR = new Parcelable.Creator<MyMatchesSearchExecutor>()
    {
        @Override
        public MyMatchesSearchExecutor createFromParcel(Parcel source)
        {
            return new MyMatchesSearchExecutor(source);
        }

        @Override
        public MyMatchesSearchExecutor[] newArray(int size)
        {
            return new MyMatchesSearchExecutor[size];
        }
    };
}
