/*
 * Sends a cancel call for one order id and returns an empty bundle. The order id is the only
 * parceled field.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Order;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderRequest extends Request {

    private final String mOrderid;

    public CancelOrderRequest(final String orderid) {
        mOrderid = orderid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Map<String, String> params = new HashMap<>();
        params.put("orderid", mOrderid);
        // The returned Order is discarded. Callers can only tell that the call failed when it
        // throws ApiException.
        api.executeSingle("Payment.cancelOrder", params , Order.class);

        // The bundle is empty, so a RESULT_SUCCESS read falls back to the Bundle default.
        return new Bundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mOrderid);
    }

    public static Parcelable.Creator<CancelOrderRequest> CREATOR = new Parcelable.Creator<CancelOrderRequest>() {
        public CancelOrderRequest createFromParcel(Parcel source) {
            return new CancelOrderRequest(source);
        }

        public CancelOrderRequest[] newArray(int size) {
            return new CancelOrderRequest[size];
        }
    };
    private CancelOrderRequest(Parcel in) {
        // Reads the single string that writeToParcel wrote.
        this.mOrderid = in.readString();
    }
}
