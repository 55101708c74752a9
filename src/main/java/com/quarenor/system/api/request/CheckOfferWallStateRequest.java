/*
 * Asks the server for the state of one offerwall offer by id and returns success, whether the
 * offer is still pending, and the product code. The offer id is the only parceled field.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.PaymentStateResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class CheckOfferWallStateRequest extends Request {

    /**
     * Boolean extra field.
     * Whether the offerwall is still pending or already finished.
     */
    public static String RESULT_PENDING = "result-pending";

    /**
     * Integer extra field.
     * Which product this payment was performed for so we can redirect the user.
     */
    public static String RESULT_PRODUCT = "result-product";

    /**
     * This id is sent under the "offerid" parameter.
     */
    private final String mOfferWallId;

    public CheckOfferWallStateRequest(final String offerWallId) {
        mOfferWallId = offerWallId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Map<String, String> params = new HashMap<>();
        params.put("offerid", mOfferWallId);

        // The same PaymentStateResponse type is used for order payment checks, and the same fields
        // are read here.
        final PaymentStateResponse response = api.executeSingle("offerwall.checkofferstate", params, PaymentStateResponse.class);

        final Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        // Callers read this boolean to tell whether the offer has finished.
        result.putBoolean(RESULT_PENDING, response.isPending());
        // The product code is passed on unchanged as an int.
        result.putInt(RESULT_PRODUCT, response.getProduct());

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mOfferWallId);
    }

    public static Parcelable.Creator<CheckOfferWallStateRequest> CREATOR = new Parcelable.Creator<CheckOfferWallStateRequest>() {
        public CheckOfferWallStateRequest createFromParcel(Parcel source) {
            return new CheckOfferWallStateRequest(source);
        }

        public CheckOfferWallStateRequest[] newArray(int size) {
            return new CheckOfferWallStateRequest[size];
        }
    };


    private CheckOfferWallStateRequest(Parcel in) {
        // Reads the single string that writeToParcel wrote.
        mOfferWallId = in.readString();
    }
}
