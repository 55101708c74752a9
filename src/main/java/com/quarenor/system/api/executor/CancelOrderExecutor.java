/*
 * Cancels an order with one authorized "Payment.cancelOrder" call using the stored order id. The
 * returned Order is discarded and an empty Bundle is returned, so this method signals failure only
 * through an ApiException from the call. The order id is the only parcelled field.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Order;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderExecutor extends Executor {
    private final String mOrderid;

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("orderid", mOrderid);

        // Order.class only sets how the response is parsed; nothing from it is kept.
        manager.executeSingleAuthorized("Payment.cancelOrder", requestParams, Order.class);

        return new Bundle();
    }

    public CancelOrderExecutor(String orderid) {
        super();
        mOrderid = orderid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back by the Parcel constructor as one string.
        dest.writeString(mOrderid);
    }

    public static Parcelable.Creator<CancelOrderExecutor> CREATOR = new Parcelable.Creator<CancelOrderExecutor>() {

        @Override
        public CancelOrderExecutor createFromParcel(final Parcel source) {
            return new CancelOrderExecutor(source);
        }

        @Override
        public CancelOrderExecutor[] newArray(final int size) {
            return new CancelOrderExecutor[size];
        }
    };

    private CancelOrderExecutor(final Parcel in) {
        mOrderid = in.readString();
    }

}
