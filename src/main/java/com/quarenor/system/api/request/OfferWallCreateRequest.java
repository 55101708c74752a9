/*
 * Asks the "offerwall.createnewoffer" API call to create an offer, sending a product id and an
 * item id only when each is set. It returns the new offer id as a string under RESULT_ITEM_ID. The
 * no-argument constructor leaves both values unset, so that request goes out with an empty
 * parameter map. Both fields are parceled in the order they are read back, so an unset state, a
 * null product id and a -1 item id, survives a round trip.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.OfferwallResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;

public class OfferWallCreateRequest extends Request implements Parcelable {

    private String mProductid;
    /**
     * -1 marks an unset item id; executeRequest sends itemid only for values above -1, so 0 is
     * sent but -1 or -2 is not.
     */
    private long mItemid = -1;

    public OfferWallCreateRequest() {

    }

    public OfferWallCreateRequest(String productid, long itemid) {
        mProductid = productid;
        mItemid = itemid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        if (mProductid != null) {
            requestParams.put("productid", mProductid);
        }
        if (mItemid > -1) {
            requestParams.put("itemid", mItemid);
        }
        OfferwallResponse owResponse = api.executeSingle("offerwall.createnewoffer", requestParams, OfferwallResponse.class);
        Bundle response = new Bundle();
        // The offer id is stored as text through String.valueOf, so callers read it with getString
        // rather than getLong; an offer id of 42 is stored as "42".
        response.putString(RESULT_ITEM_ID, String.valueOf(owResponse.getOfferid()));
        return response;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProductid);
        dest.writeLong(mItemid);
    }

    public static Parcelable.Creator<OfferWallCreateRequest> CREATOR = new Parcelable.Creator<OfferWallCreateRequest>() {
        public OfferWallCreateRequest createFromParcel(Parcel in) {
            return new OfferWallCreateRequest(in);
        }

        public OfferWallCreateRequest[] newArray(int size) {
            return new OfferWallCreateRequest[size];
        }
    };

    private OfferWallCreateRequest(Parcel in) {
        mProductid = in.readString();
        mItemid = in.readLong();
    }

}
