/*
 * Requests a payment checkout URL for an order. The API method name is supplied by the caller, so
 * one executor serves whichever checkout method is passed in. execute sends the order id and
 * locale, and on success it fills the Bundle with the checkout URL, an array of finish URLs and an
 * open-in-browser flag. On failure it holds only RESULT_SUCCESS.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.CheckoutUrlResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class RequestPaymentCheckoutUrlExecutor extends Executor {

    public static final String RESULT_CHECKOUT_URL = "RESULT_CHECKOUT_URL";
    public static final String RESULT_OPENINBROWSER = "RESULT_OPENINBROWSER";
    public static final String RESULT_FINISH_URL = "RESULT_FINISH_URL";

    public static Parcelable.Creator<RequestPaymentCheckoutUrlExecutor> CREATOR = new Creator<RequestPaymentCheckoutUrlExecutor>() {

        @Override
        public RequestPaymentCheckoutUrlExecutor createFromParcel(Parcel source) {
            return new RequestPaymentCheckoutUrlExecutor(source);
        }

        @Override
        public RequestPaymentCheckoutUrlExecutor[] newArray(int size) {
            return new RequestPaymentCheckoutUrlExecutor[size];
        }
    };

    /**
     * Used directly as the API method name in executeSingleAuthorized; it is not a request
     * parameter.
     */
    private final String mMethod;
    private final String mOrderid;
    private final String mLocale;

    public RequestPaymentCheckoutUrlExecutor(String method, String orderid,
                                             String locale) {
        mMethod = method;
        mOrderid = orderid;
        mLocale = locale;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("orderid", mOrderid);
        requestParams.put("locale", mLocale);

        CheckoutUrlResponse response = manager.executeSingleAuthorized(
                mMethod, requestParams, CheckoutUrlResponse.class);

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.getSuccess());
        // On failure the three URL and browser keys are absent, so getString returns null and
        // getBoolean returns false for them.
        if (response.getSuccess()) {
            result.putString(RESULT_CHECKOUT_URL, response.getCheckoutUrl());
            // Finish URLs are stored as a String array, so callers must read them with
            // getStringArray.
            result.putStringArray(RESULT_FINISH_URL, response.getFinishUrl());
            result.putBoolean(RESULT_OPENINBROWSER,
                    response.isOpenInBrowser());
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (method, orderid, locale) must match the reads in the private
        // constructor.
        dest.writeString(mMethod);
        dest.writeString(mOrderid);
        dest.writeString(mLocale);
    }

    private RequestPaymentCheckoutUrlExecutor(Parcel in) {
        mMethod = in.readString();
        mOrderid = in.readString();
        mLocale = in.readString();
    }
}
