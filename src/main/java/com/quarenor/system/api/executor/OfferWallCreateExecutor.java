/*
 * Asks the server to create a new offerwall offer, optionally tied to a product id and an item id.
 * It returns the new offer id as a string under RESULT_ITEM_ID. The two optional inputs are the
 * only state, and they are parcelled in the order the Parcel constructor reads them.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.OfferwallResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class OfferWallCreateExecutor extends Executor implements Parcelable {
    private String mProductid;
    /**
     * -1 marks that no item is set; the no-argument constructor leaves it at that value.
     */
    private long mItemid = -1;

    public OfferWallCreateExecutor() {
    }

    private OfferWallCreateExecutor(Parcel in) {
        mProductid = in.readString();
        mItemid = in.readLong();
    }

    public OfferWallCreateExecutor(String productid, long itemid) {
        mProductid = productid;
        mItemid = itemid;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        // Each parameter is sent only when set: a null product id is left out, and so is an item
        // id below 0, while 0 is sent because the test is > -1.
        if (mProductid != null) {
            requestParams.put("productid", mProductid);
        }
        if (mItemid > -1) {
            requestParams.put("itemid", mItemid);
        }

        OfferwallResponse owResponse = manager.executeSingleAuthorized("offerwall.createnewoffer", requestParams, OfferwallResponse.class);

        Bundle response = new Bundle();
        // The offer id is converted with String.valueOf, so callers must read it with getString.
        response.putString(RESULT_ITEM_ID, String.valueOf(owResponse.getOfferid()));
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: product id first, then item id.
        dest.writeString(mProductid);
        dest.writeLong(mItemid);
    }

    public static Parcelable.Creator<OfferWallCreateExecutor> CREATOR = new Parcelable.Creator<OfferWallCreateExecutor>() {
        @Override
        public OfferWallCreateExecutor createFromParcel(Parcel source) {
            return new OfferWallCreateExecutor(source);
        }

        @Override
        public OfferWallCreateExecutor[] newArray(int size) {
            return new OfferWallCreateExecutor[size];
        }
    };
}
