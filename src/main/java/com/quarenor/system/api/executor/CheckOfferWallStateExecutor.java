/*
 * Asks the server, with one authorized "offerwall.checkofferstate" call, for the state of an offer
 * wall entry by its id, and copies the success flag, pending flag and product number from the
 * response into a Bundle. The offer id is the only parcelled field and is read back as one string.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.PaymentStateResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class CheckOfferWallStateExecutor extends Executor {

    /**
     * Keys for the pending flag and product number in the returned Bundle; they hold the same
     * strings as the keys in CheckPaymentStateExecutor, so a reader can use either class's keys.
     */
    public static String RESULT_PENDING = "result-pending";
    public static String RESULT_PRODUCT = "result-product";

    private final String mOfferWallId;

    public CheckOfferWallStateExecutor(String offerWallId) {
        mOfferWallId = offerWallId;
    }

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {

        final Map<String, Object> requestParams = new HashMap<String, Object>();
        // The id is sent under the parameter name "offerid".
        requestParams.put("offerid", mOfferWallId);

        PaymentStateResponse response = manager.executeSingleAuthorized(
                "offerwall.checkofferstate", requestParams, PaymentStateResponse.class);

        final Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        bundle.putBoolean(RESULT_PENDING, response.isPending());
        // The product is stored as the int the response returns; nothing here maps it to anything
        // else.
        bundle.putInt(RESULT_PRODUCT, response.getProduct());

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOfferWallId);
    }

    public static Parcelable.Creator<CheckOfferWallStateExecutor> CREATOR = new Parcelable.Creator<CheckOfferWallStateExecutor>() {

        @Override
        public CheckOfferWallStateExecutor createFromParcel(final Parcel source) {
            return new CheckOfferWallStateExecutor(source);
        }

        @Override
        public CheckOfferWallStateExecutor[] newArray(final int size) {
            return new CheckOfferWallStateExecutor[size];
        }
    };

    private CheckOfferWallStateExecutor(final Parcel in) {
        mOfferWallId = in.readString();
    }

}
