/*
 * Creates a product order on the server from a single price point, sending only its id. An
 * unsuccessful response throws an ApiException with ERROR_OPERATION_FAIL. On success the server's
 * order id and the price point are stored in an Order, which is returned under RESULT_REASON. Only
 * the price point is parceled.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.CreateOrderResponse;
import com.quarenor.model.data.Order;
import com.quarenor.model.data.ProductPricePoint;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class CreateProductOrderRequest extends Request {
	private final ProductPricePoint mPricePoint;

	public CreateProductOrderRequest(ProductPricePoint pricePoint) {
		mPricePoint = pricePoint;
	}

	@Override
	public Bundle executeRequest() throws ApiException {

		Map<String, Object> params = new HashMap<>();
		// The price point id is the only parameter; this order takes no trigger, promo or item.
		params.put("pricepointid", mPricePoint.getPricepointId());

		CreateOrderResponse orderResponse = api.executeSingle("payment.createProductOrder", params, CreateOrderResponse.class);

		// Throwing here means callers never receive an Order whose success flag is false.
		if (!orderResponse.isSuccess()) {
			throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
		}

		Order order = new Order();
		order.setProductPricePoint(mPricePoint);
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
	}

	/**
	 * Rebuilds the request from the single serializable price point written by writeToParcel.
	 */
	protected CreateProductOrderRequest(Parcel in) {
		mPricePoint = (ProductPricePoint) in.readSerializable();
	}

	public static final Parcelable.Creator<CreateProductOrderRequest> CREATOR = new Parcelable.Creator<CreateProductOrderRequest>() {
		public CreateProductOrderRequest createFromParcel(Parcel source) {
			return new CreateProductOrderRequest(source);
		}

		public CreateProductOrderRequest[] newArray(int size) {
			return new CreateProductOrderRequest[size];
		}
	};
}
