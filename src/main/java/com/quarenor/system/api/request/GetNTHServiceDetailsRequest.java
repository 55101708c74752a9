/*
 * Looks up service details for an order and price point through the "nth.getNthServiceDetails" API
 * method and returns the parsed NTHDetails under RESULT_NTH_DETAILS. The order id and price point
 * id are the only state: they go into the request parameters and are written to the parcel as two
 * strings in a fixed order.
 */
package com.quarenor.system.api.request;

import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.data.NTHDetails;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class GetNTHServiceDetailsRequest extends Request {
    public static final String RESULT_NTH_DETAILS = "RESULT_NTH_DETAILS";

    /**
     * Sent as the "orderId" parameter.
     */
    private final String mOrderid;
    /**
     * Sent as the "pricepointId" parameter.
     */
    private final String mPricepointid;

    public GetNTHServiceDetailsRequest(String orderid, String pricepointid) {
        mOrderid = orderid;
        mPricepointid = pricepointid;
    }

    @Override
    public Bundle executeRequest() throws ApiException, RemoteException, OperationApplicationException {
        Map<String, Object> params = new HashMap<>();
        // Parameter keys are camel-cased as the API takes them, which differs from the field
        // names.
        params.put("orderId", mOrderid);
        params.put("pricepointId", mPricepointid);
        NTHDetails nthDetails = api.executeSingle(
                "nth.getNthServiceDetails",
                params,
                NTHDetails.class);

        Bundle result = new Bundle();
        // No RESULT_SUCCESS flag is set, so failures reach the caller only as a thrown exception.
        result.putSerializable(RESULT_NTH_DETAILS, nthDetails);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is order id then price point id, and the parcel constructor reads them back
        // in that same order.
        dest.writeString(mOrderid);
        dest.writeString(mPricepointid);
    }

    public static Parcelable.Creator<GetNTHServiceDetailsRequest> CREATOR = new Parcelable.Creator<GetNTHServiceDetailsRequest>() {
        public GetNTHServiceDetailsRequest createFromParcel(Parcel in) {
            return new GetNTHServiceDetailsRequest(in);
        }

        public GetNTHServiceDetailsRequest[] newArray(int size) {
            return new GetNTHServiceDetailsRequest[size];
        }
    };

    private GetNTHServiceDetailsRequest(Parcel in) {
        // Reading in another order would swap the two values without any error.
        mOrderid = in.readString();
        mPricepointid = in.readString();
    }

}
