/*
 * Loads one page of favorites, either users the current user has favorited or users who favorited
 * them, and stores the page locally. execute batches a promo.get request for the matching page
 * name with the matching matches method. It writes the returned users through DatabaseUtil and
 * returns the number loaded, plus any promo. Paging comes from the inherited mPager, which may be
 * null. RemoteException and OperationApplicationException are rethrown as ApiException, so the
 * base run reports them like any other API error.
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

public class FavoritesSearchExecutor extends PaginatedSearchExecutor {

    /**
     * True selects the favorited-me direction, false the user's own favorites; it picks both the
     * promo page and the API method.
     */
    private final boolean mOtherAddedMe;

    public final static String OTHER_ADDEDME_FAVORITES = "com.quarenor.services.executor.FavoritesSearchExecutor.OTHER_ADDEDME_FAVORITES";

    public FavoritesSearchExecutor(Pager pager, boolean otherAddedMe) {
        super(pager);
        mOtherAddedMe = otherAddedMe;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle execute(Api adapter, Context context) throws ApiException {

        Bundle bundle = new Bundle();

        try {

            List<User> searchResponse;

            List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();

            HashMap<String, Object> promoParams = new HashMap<String, Object>();
            promoParams.put("page", (mOtherAddedMe ? "favoritedMe" : "myFavorites"));
            apiRequests.add(new ApiRequest("promo.get", promoParams, PromoResponse.class));

            Map<String, Object> requestParams = new HashMap<String, Object>();

            // Without a pager no start or limit is sent.
            if (mPager != null) {
                requestParams.put("start", mPager.getStartPageIndex());
                requestParams.put("limit", mPager.getPageSize());
            }

            // The method string serves both as the request name and as the key into the response
            // map, so the two stay identical, including case.
            String method = "Matches.myfavorites";
            if (mOtherAddedMe) {
                method = "matches.favoritedme";
            }

            // Gson's TypeToken keeps the generic List<User> type, so the response is parsed into a
            // list of users.
            Type usersType = new TypeToken<List<User>>() {
            }.getType();

            apiRequests.add(new ApiRequest(method, requestParams, usersType));

            Map<String, ?> list = adapter.executeMultipleAuthorized(apiRequests);
            searchResponse = (List<User>)list.get(method);

            PromoResponse promoResponse = (PromoResponse)list.get("promo.get");

            Timber.d("Results: " + searchResponse.size());
            // The third argument is true when there is no pager or this is the first page, and
            // false for later pages.
            DatabaseUtil.fillFavouritesResults(context, searchResponse,
                    mPager == null || mPager.isFirstPage());
            bundle.putInt("count", searchResponse.size());

            // The promo entry is present in the result only when the response carries a promo.
            if (promoResponse.getPromo() != null) {
                bundle.putSerializable("promo", promoResponse.getPromo());
            }

        } catch (RemoteException e) {
            throw new ApiException(e);
        } catch (OperationApplicationException e) {
            throw new ApiException(e);
        }

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The pager is written first because the Parcel constructor must pass it to super before
        // reading anything else.
        dest.writeSerializable(this.mPager);
        dest.writeByte(mOtherAddedMe ? (byte)1 : (byte)0);
    }

    private FavoritesSearchExecutor(Parcel in) {
        super((Pager)in.readSerializable());
        this.mOtherAddedMe = in.readByte() != 0;
    }

    public static Parcelable.Creator<FavoritesSearchExecutor> CREATOR = new Parcelable.Creator<FavoritesSearchExecutor>() {
        @Override
        public FavoritesSearchExecutor createFromParcel(Parcel source) {
            return new FavoritesSearchExecutor(source);
        }

        @Override
        public FavoritesSearchExecutor[] newArray(int size) {
            return new FavoritesSearchExecutor[size];
        }
    };
}
