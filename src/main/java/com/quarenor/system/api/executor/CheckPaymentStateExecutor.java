/*
 * Queries the state of a payment order with one authorized "Payment.checkPaymentState" call and
 * copies success, pending and product from the response into a Bundle. It reads the same response
 * type and fills the same Bundle keys as the offer wall check, differing in the method name and in
 * sending an "orderid" parameter. The order id is the only parcelled field.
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

public class CheckPaymentStateExecutor extends Executor {

    /**
     * Keys for the returned Bundle; RESULT_PENDING holds whether the response marked the order as
     * pending, and RESULT_PRODUCT holds the product number as an int.
     */
    public static String RESULT_PENDING = "result-pending";
    public static String RESULT_PRODUCT = "result-product";

    private final String mOrderid;

    public CheckPaymentStateExecutor(String orderid) {
        mOrderid = orderid;
    }

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {

        final Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("orderid", mOrderid);

        PaymentStateResponse response = manager.executeSingleAuthorized("Payment.checkPaymentState",
                requestParams, PaymentStateResponse.class);

        final Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        // Success and pending are stored as separate flags, so a caller reads both rather than
        // deriving one from the other.
        bundle.putBoolean(RESULT_PENDING, response.isPending());
        bundle.putInt(RESULT_PRODUCT, response.getProduct());

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Matches the single readString in the Parcel constructor.
        dest.writeString(mOrderid);
    }

    public static Parcelable.Creator<CheckPaymentStateExecutor> CREATOR = new Parcelable.Creator<CheckPaymentStateExecutor>() {

        @Override
        public CheckPaymentStateExecutor createFromParcel(final Parcel source) {
            return new CheckPaymentStateExecutor(source);
        }

        @Override
        public CheckPaymentStateExecutor[] newArray(final int size) {
            return new CheckPaymentStateExecutor[size];
        }
    };

    private CheckPaymentStateExecutor(final Parcel in) {
        mOrderid = in.readString();
    }

}
