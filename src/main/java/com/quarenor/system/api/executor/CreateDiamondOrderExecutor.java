/*
 * Creates a diamond payment order for a price point and a trigger value, and returns the resulting
 * Order under RESULT_KEY. It makes one authorized request. If the response is not successful, it
 * throws an ApiException with ERROR_OPERATION_FAIL. Otherwise it builds an Order from the price
 * point, the server's order id and the success flag. Price point and trigger are kept through a
 * Parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.DiamondCreateOrderResponse;
import com.quarenor.model.data.DiamondPricePoint;
import com.quarenor.model.data.Order;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class CreateDiamondOrderExecutor extends Executor {

    /**
     * Result key of the created order.
     */
    public static final String RESULT_KEY = "RESULT_KEY";
    /**
     * Parcelable stuff.
     */
    public static Parcelable.Creator<CreateDiamondOrderExecutor> CREATOR
            = new Parcelable.Creator<CreateDiamondOrderExecutor>() {
        public CreateDiamondOrderExecutor createFromParcel(final Parcel in) {
            return new CreateDiamondOrderExecutor(in);
        }

        public CreateDiamondOrderExecutor[] newArray(final int size) {
            return new CreateDiamondOrderExecutor[size];
        }
    };
    /**
     * Service params.
     */
    private final DiamondPricePoint mPricePoint;
    /**
     * the trigger.
     */
    private final String mTrigger;

    /**
     * Instantiates a new CreateDiamondOrderExecutor executor.
     */
    public CreateDiamondOrderExecutor(final DiamondPricePoint pricePoint, final String trigger) {

        mPricePoint = pricePoint;
        mTrigger = trigger;
    }

    /**
     * Creates a diamond order for the price point.
     *
     * @param manager Api
     * @return Bundle
     * @throws com.quarenor.model.exception.ApiException ApiException
     */
    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {
        final String method = "Payment.createDiamondOrder";
        final Map<String, Object> requestParams = new HashMap<>();
        // Both parameters are always sent. The price point must be non-null because it is
        // dereferenced here, while a null trigger goes into the map as null.
        requestParams.put("pricepointid", mPricePoint.getPricepointId());
        requestParams.put("trigger", mTrigger);

        final DiamondCreateOrderResponse response = manager.executeSingleAuthorized(method,
                requestParams, DiamondCreateOrderResponse.class);

        // Only successful responses produce a bundle, so any Order a caller receives has its
        // success flag set to true.
        if (!response.isSuccess()) {
            throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
        }

        final Order order = new Order();
        order.setDiamondPricePoint(mPricePoint);
        order.setOrderId(response.getOrderid());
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
        // The Parcel constructor reads price point and then trigger, matching this order.
        dest.writeSerializable(mPricePoint);
        dest.writeString(mTrigger);
    }

    /**
     * Restores the executor from a parcel.
     */
    private CreateDiamondOrderExecutor(final Parcel in) {
        mPricePoint = (DiamondPricePoint) in.readSerializable();
        mTrigger = in.readString();
    }
}
