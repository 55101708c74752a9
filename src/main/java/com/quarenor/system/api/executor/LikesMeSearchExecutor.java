/*
 * Loads one page of users who liked the current user, together with the promo for the likesMe
 * page, by sending both requests in a single authorized multi call. The results come back in a map
 * keyed by method name. The users are written to the database, and the bundle reports how many
 * arrived plus the promo when one exists. The pager is the only state that is parcelled.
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

public class LikesMeSearchExecutor extends PaginatedSearchExecutor {
    public LikesMeSearchExecutor(final Pager pager) {
        super(pager);
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Bundle bundle = new Bundle();
        try {
            final List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();

            // load promo
            HashMap<String, Object> promoParams = new HashMap<String, Object>();
            promoParams.put("page", "likesMe");
            // Answers are looked up by method name, so each method may appear only once in this
            // list.
            apiRequests.add(new ApiRequest("promo.get", promoParams, PromoResponse.class));

            Map<String, Object> requestParams = new HashMap<String, Object>();

            // Without a pager, the request carries no start or limit values.
            if (mPager != null) {
                requestParams.put("start", mPager.getStartPageIndex());
                requestParams.put("limit", mPager.getPageSize());
            }

            final String method = "Matches.likesme";
            final Type usersType = new TypeToken<List<User>>() {
            }.getType();
            apiRequests.add(new ApiRequest(method, requestParams, usersType));

            final Map<String, ?> multi = manager.executeMultipleAuthorized(apiRequests);
            final List<User> searchResponse = (List<User>) multi.get(method);
            final PromoResponse promoResponse = (PromoResponse) multi.get("promo.get");

            Timber.d("Results: " + searchResponse.size());
            // The third argument is true when there is no pager or the pager is on its first page,
            // and false for a pager on any later page.
            DatabaseUtil.fillLikesMeResults(context, searchResponse, (null == mPager) || mPager.isFirstPage());

            // count is the size of this page only, for example 20 for a page of 20 users, not a
            // running total.
            bundle.putInt("count", searchResponse.size());
            // When there is no promo, the promo key is left out rather than set to null.
            if (promoResponse.getPromo() != null) {
                bundle.putSerializable("promo", promoResponse.getPromo());
            }

            return bundle;
        } catch (RemoteException e) {
            throw new ApiException(e);
        } catch (OperationApplicationException e) {
            throw new ApiException(e);
        }
    }

    // ___________________________________________________________________
    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private constructor reads the pager back with readSerializable.
        dest.writeSerializable(mPager);
    }

    private LikesMeSearchExecutor(Parcel in) {
        super((Pager) in.readSerializable());
    }

    public static Parcelable.Creator<LikesMeSearchExecutor> CREATOR = new Parcelable.Creator<LikesMeSearchExecutor>() {
        @Override
        public LikesMeSearchExecutor createFromParcel(Parcel source) {
            return new LikesMeSearchExecutor(source);
        }

        @Override
        public LikesMeSearchExecutor[] newArray(int size) {
            return new LikesMeSearchExecutor[size];
        }
    };
}
