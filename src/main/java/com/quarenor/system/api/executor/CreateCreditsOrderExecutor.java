/*
 * Creates a credits payment order on the server for a chosen price point and returns it as an
 * Order under RESULT_KEY. execute builds the request from the price point plus the optional
 * forward URL, product and item id. A successful response becomes an Order; a response that is not
 * successful ends in an ApiException instead of a bundle. All four fields are written to a Parcel
 * and read back in the same order.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.CreateCreditOrderResponse;
import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.Order;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class CreateCreditsOrderExecutor extends Executor {

    /**
     * Result key of the created order.
     */
    public static final String RESULT_KEY
            = "com.quarenor.services.executor.CreateCreditsOrderExecutor.RESULT_KEY";

    /**
     * Parcelable stuff.
     */
    public static Parcelable.Creator<CreateCreditsOrderExecutor> CREATOR
            = new Parcelable.Creator<CreateCreditsOrderExecutor>() {
        public CreateCreditsOrderExecutor createFromParcel(final Parcel in) {
            return new CreateCreditsOrderExecutor(in);
        }

        public CreateCreditsOrderExecutor[] newArray(final int size) {
            return new CreateCreditsOrderExecutor[size];
        }
    };

    /**
     * Service params.
     */
    private final CreditPricePoint mPricePoint;
    private final String mForwardUrl;
    private final String mProduct;
    /**
     * The itemid.
     */
    private long mItemid = -1;

    /**
     * Restores the executor from a parcel.
     */
    private CreateCreditsOrderExecutor(final Parcel in) {
        // Read order must match writeToParcel: price point, forward URL, product, item id.
        mPricePoint = (CreditPricePoint) in.readSerializable();
        mForwardUrl = in.readString();
        mProduct = in.readString();
        mItemid = in.readLong();
    }

    /**
     * Instantiates a new CreateCreditsOrderExecutor executor.
     */
    public CreateCreditsOrderExecutor(final CreditPricePoint pricePoint, final String product, final long itemid,
                                      final String forwardUrl) {

        mPricePoint = pricePoint;
        mForwardUrl = forwardUrl;
        mProduct = product;
        mItemid = itemid;
    }

    /**
     * Creates a credits order for the price point.
     *
     * @param manager Api
     * @return Bundle
     * @throws com.quarenor.model.exception.ApiException ApiException
     */
    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {

        final Map<String, Object> requestParams = new HashMap<>();
        // The price point is dereferenced unconditionally, so it must not be null. The remaining
        // parameters are added only when set.
        requestParams.put("pricepointid", mPricePoint.getPricepointId());
        if (mForwardUrl != null) {
            requestParams.put("fowardUrl", mForwardUrl);
        }
        if (mProduct != null) {
            requestParams.put("productid", mProduct);
        }

        // Example: itemid -1 sends no itemid key, while itemid 0 sends itemid 0.
        if (mItemid >= 0) {
            requestParams.put("itemid", mItemid);
        }

        final CreateCreditOrderResponse response = manager.executeSingleAuthorized(
                "Payment.createCreditsOrder", requestParams, CreateCreditOrderResponse.class);

        // A failed order never reaches the caller as a bundle; the ApiException carries
        // ERROR_OPERATION_FAIL.
        if (!response.isSuccess()) {
            throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
        }

        final Order order = new Order();
        order.setCreditPricePoint(mPricePoint);
        order.setOrderId(response.getOrderid());
        // Past the check above, this is always true.
        order.setSuccess(response.isSuccess());

        final Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_KEY, order);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(mPricePoint);
        dest.writeString(mForwardUrl);
        dest.writeString(mProduct);
        dest.writeLong(mItemid);
    }
}
