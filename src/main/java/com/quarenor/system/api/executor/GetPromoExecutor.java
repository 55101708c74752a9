/*
 * Fetches promotional content for a named page through the "promo.get" call and returns only the
 * promo object taken from the PromoResponse, under PROMO. The page name is the only state and is
 * parcelled as a single string.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.PromoResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class GetPromoExecutor extends Executor {

    public static final String PROMO = "com.quarenor.services.executor.GetPromoExecutor.PROMO";

    /**
     * Page identifier, sent as the "page" request parameter.
     */
    private final String       mPage;

    public static Parcelable.Creator<GetPromoExecutor> CREATOR = new Parcelable.Creator<GetPromoExecutor>() {
        @Override
        public GetPromoExecutor createFromParcel(Parcel source) {
            return new GetPromoExecutor(source);
        }

        @Override
        public GetPromoExecutor[] newArray(int size) {
            return new GetPromoExecutor[size];
        }
    };

    public GetPromoExecutor(String page) {
        super();

        mPage = page;
    }

    public Bundle execute(Api manager, Context context) throws ApiException {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", mPage);

        // Calls the unauthorized variant of the single-request method rather than the authorized
        // one.
        PromoResponse response = manager.executeSingleUnauthorized("promo.get", params, PromoResponse.class);

        Bundle bundle = new Bundle();
        // Only the promo part of the response goes into the Bundle; the rest of the PromoResponse
        // is not returned.
        bundle.putSerializable(PROMO, response.getPromo());

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPage);
    }

    private GetPromoExecutor(Parcel in) {
        this(in.readString());
    }

}
