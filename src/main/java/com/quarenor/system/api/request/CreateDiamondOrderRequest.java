/*
 * Creates a diamond order on the server for one price point, always sending the trigger and adding
 * the promo id only when the price point has a promo. An unsuccessful response becomes an
 * ApiException with ERROR_OPERATION_FAIL. Otherwise the order id and price point are packed into
 * an Order and returned under RESULT_REASON. Parceling keeps just the price point and the trigger,
 * in matching order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.CreateOrderResponse;
import com.quarenor.model.data.DiamondPricePoint;
import com.quarenor.model.data.Order;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class CreateDiamondOrderRequest extends Request {

	private final DiamondPricePoint mPricePoint;
	private final String mTrigger;

	public CreateDiamondOrderRequest(DiamondPricePoint pricePoint, String trigger) {
		mPricePoint = pricePoint;
		mTrigger = trigger;
	}

	@Override
	public Bundle executeRequest() throws ApiException {

		Map<String, Object> params = new HashMap<>();
		params.put("pricepointid", mPricePoint.getPricepointId());
		// The trigger is put even when it is null, unlike the credits order request, which leaves
		// null values out.
		params.put("trigger", mTrigger);
		// The promo id comes from the price point itself, so this request keeps no separate promo
		// field.
		if (mPricePoint.hasPromo()) {
			params.put("promoid", mPricePoint.getPromoId());
		}

		CreateOrderResponse orderResponse = api.executeSingle("Payment.createDiamondOrder", params, CreateOrderResponse.class);

		if (!orderResponse.isSuccess()) {
			throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
		}
		Order order = new Order();
		order.setDiamondPricePoint(mPricePoint);
		order.setOrderId(orderResponse.getOrderid());
		order.setSuccess(orderResponse.isSuccess());
		Bundle returnBundle = new Bundle();
		returnBundle.putSerializable(Request.RESULT_REASON, order);
		return returnBundle;
	}

	/*Parcelable*/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(mPricePoint);
		dest.writeString(mTrigger);
	}

	/**
	 * Must read in the same order writeToParcel writes: price point first, then trigger.
	 */
	private CreateDiamondOrderRequest(Parcel in) {
		mPricePoint = (DiamondPricePoint) in.readSerializable();
		mTrigger = in.readString();
	}

	public static Parcelable.Creator<CreateDiamondOrderRequest> CREATOR = new Parcelable.Creator<CreateDiamondOrderRequest>() {
		public CreateDiamondOrderRequest createFromParcel(Parcel source) {
			return new CreateDiamondOrderRequest(source);
		}

		public CreateDiamondOrderRequest[] newArray(int size) {
			return new CreateDiamondOrderRequest[size];
		}
	};
}
