/*
 * Asks the server for a checkout URL for one order, calling an API method whose name the caller
 * supplies and passing the order id and locale as parameters. The success flag is always returned.
 * The checkout URL, finish URLs and open-in-browser flag are added only when the server reports
 * success. The three strings are the whole state and are parcelled in field order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.CheckoutUrlResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class RequestPaymentCheckoutUrlRequest extends Request {

    /**
     * String
     */
    public static final String RESULT_CHECKOUT_URL = "RESULT_CHECKOUT_URL";

    /**
     * String array
     */
    public static final String RESULT_FINISH_URL = "RESULT_FINISH_URL";

    /**
     * boolean
     */
    public static final String RESULT_OPENINBROWSER = "RESULT_OPENINBROWSER";

    public static Parcelable.Creator<RequestPaymentCheckoutUrlRequest> CREATOR = new Parcelable.Creator<RequestPaymentCheckoutUrlRequest>() {

        @Override
        public RequestPaymentCheckoutUrlRequest createFromParcel(Parcel parcel) {
            return new RequestPaymentCheckoutUrlRequest(parcel);
        }

        @Override
        public RequestPaymentCheckoutUrlRequest[] newArray(int size) {
            return new RequestPaymentCheckoutUrlRequest[size];
        }
    };

    private final String mMethod;
    private final String mOrderid;
    private final String mLocale;

    public RequestPaymentCheckoutUrlRequest(String method, String orderid, String locale) {
        mMethod = method;
        mOrderid = orderid;
        mLocale = locale;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", mOrderid);
        params.put("locale", mLocale);

        // mMethod is the API method itself, not a parameter, so the name the caller passed decides
        // which server call runs.
        CheckoutUrlResponse response = api.executeSingle(mMethod, params, CheckoutUrlResponse.class);

        final Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.getSuccess());

        // Readers must check RESULT_SUCCESS first. On failure the other three keys are absent, so
        // getString and getStringArray return null and getBoolean returns false for them.
        if (response.getSuccess()) {
            result.putString(RESULT_CHECKOUT_URL, response.getCheckoutUrl());
            result.putStringArray(RESULT_FINISH_URL, response.getFinishUrl());
            result.putBoolean(RESULT_OPENINBROWSER, response.isOpenInBrowser());
        }
        return result;
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mMethod);
        parcel.writeString(mOrderid);
        parcel.writeString(mLocale);
    }

    /**
     * Reads method, order id and locale in the exact order writeToParcel writes them. All three
     * are strings, so a mismatch would swap values without any error.
     */
    private RequestPaymentCheckoutUrlRequest(Parcel parcel) {
        mMethod = parcel.readString();
        mOrderid = parcel.readString();
        mLocale = parcel.readString();
    }

    // endregion
}
