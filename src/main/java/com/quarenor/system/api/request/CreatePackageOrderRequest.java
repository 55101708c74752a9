/*
 * Creates an order for a package on the server from a price point, package type and trigger,
 * adding the price point's promo code when it has a promo. A response that is not successful
 * throws an ApiException with ERROR_OPERATION_FAIL. Otherwise an Order holding the price point and
 * server order id is returned under RESULT_REASON. All four fields are parceled in a fixed order,
 * which the Parcel constructor must follow.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.CreateOrderResponse;
import com.quarenor.model.data.Order;
import com.quarenor.model.data.PackagePricePoint;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class CreatePackageOrderRequest extends Request {

	private final PackagePricePoint mPricePoint;
	private final String mPackageType;
	private final String mTrigger;
	private final String mPromoCode;

	public CreatePackageOrderRequest(PackagePricePoint pricePoint, String packageType, String trigger, String promoCode) {
		this.mPricePoint = pricePoint;
		this.mPackageType = packageType;
		this.mTrigger = trigger;
		this.mPromoCode = promoCode;
	}

	@Override
	public Bundle executeRequest() throws ApiException {

		Map<String, Object> params = new HashMap<>();
		// These keys are camel case (pricepointId, packageType, promoCode), unlike the lowercase
		// pricepointid used by the credits and diamond orders, and must match what this server
		// method expects.
		params.put("pricepointId", mPricePoint.getPricepointId());
		// Trigger and package type are put even when null; HashMap accepts null values.
		params.put("trigger", mTrigger);
		params.put("packageType", mPackageType);

		// The promo code is read from the price point, not from the promo code passed to the
		// constructor.
		if (mPricePoint.hasPromo()) {
			params.put("promoCode", mPricePoint.getPromoCode());
		}

		CreateOrderResponse orderResponse = api.executeSingle("Payment.createOrderForPackage", params, CreateOrderResponse.class);

		// Failure throws, so the Order below is only built for a successful response and always
		// has success true.
		if (!orderResponse.isSuccess()) {
			throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
		}
		Order order = new Order();
		order.setPackagePricePoint(mPricePoint);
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
		dest.writeString(mPackageType);
		dest.writeString(mTrigger);
		dest.writeString(mPromoCode);
	}

	/**
	 * Read order must match writeToParcel: price point, package type, trigger, promo code.
	 */
	protected CreatePackageOrderRequest(Parcel in) {
		mPricePoint = (PackagePricePoint) in.readSerializable();
		mPackageType = in.readString();
		mTrigger = in.readString();
		mPromoCode = in.readString();
	}

	public static final Parcelable.Creator<CreatePackageOrderRequest> CREATOR = new Parcelable.Creator<CreatePackageOrderRequest>() {
		public CreatePackageOrderRequest createFromParcel(Parcel source) {
			return new CreatePackageOrderRequest(source);
		}

		public CreatePackageOrderRequest[] newArray(int size) {
			return new CreatePackageOrderRequest[size];
		}
	};
}
