/*
 * Fetches promo content for one page and returns it in a Bundle. The request can be written to a
 * Parcel and rebuilt from one, so it can be passed between Android components. The page string is
 * its only state: it is sent to the server as the "page" field, and it is the only value written
 * to the Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.PromoResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class GetPromoRequest extends Request {

    public static final String PROMO = "com.quarenor.services.executor.GetPromoExecutor.PROMO";

    private final String mPage;

    public GetPromoRequest(String page) {
        super();
        mPage = page;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("page", mPage);

        PromoResponse response = api.executeSingle(
                "promo.get",
                requestData,
                PromoResponse.class
        );

        Bundle bundle = new Bundle();
        // Only the value from getPromo is kept under PROMO, not the whole PromoResponse object.
        bundle.putSerializable(PROMO, response.getPromo());

        return bundle;
    }

    public static Parcelable.Creator<GetPromoRequest> CREATOR = new Parcelable.Creator<GetPromoRequest>() {
        public GetPromoRequest createFromParcel(Parcel source) {
            return new GetPromoRequest(source);
        }

        public GetPromoRequest[] newArray(int size) {
            return new GetPromoRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPage);
    }

    /**
     * This is the counterpart of writeToParcel and reads back the single string written there.
     */
    private GetPromoRequest(Parcel in) {
        mPage = in.readString();
    }
}
