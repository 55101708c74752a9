/*
 * Asks the server to create a credits order for a price point and product, adding the trigger,
 * forward URL and item id only when they are set. A failed response raises an ApiException. A
 * successful one is wrapped in an Order with the price point and returned under RESULT_REASON. The
 * fields are written to and read from a parcel in the same order, so the request can be passed
 * between components and rebuilt before it runs.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.CreateOrderResponse;
import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.Order;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class CreateCreditsOrderRequest extends Request {

	private final CreditPricePoint mPricePoint;
	private final String mForwardUrl;
	private final String mTrigger;
	private final int mProduct;
	/**
	 * Item id of the order; a negative value means no item, so the -1 default keeps the itemid
	 * parameter out of the request.
	 */
	private long mItemid = -1;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later field.
	 */
	protected CreateCreditsOrderRequest(Parcel in) {
		mPricePoint = (CreditPricePoint) in.readSerializable();
		mForwardUrl = in.readString();
		mTrigger = in.readString();
		mProduct = in.readInt();
		mItemid = in.readLong();
	}

	public CreateCreditsOrderRequest(CreditPricePoint pricePoint, int product, long itemid, String forwardUrl, String trigger) {
		this.mPricePoint = pricePoint;
		this.mForwardUrl = forwardUrl;
		this.mProduct = product;
		this.mItemid = itemid;
		this.mTrigger = trigger;
	}

	@Override
	public Bundle executeRequest() throws ApiException {

		Map<String, Object> params = new HashMap<>();
		params.put("pricepointid", mPricePoint.getPricepointId());
		params.put("productid", mProduct);
		if (mTrigger != null) {
			params.put("trigger", mTrigger);
		}
		if (mForwardUrl != null) {
			params.put("fowardUrl", mForwardUrl);
		}

		// Zero is sent as a real item id; only negative values are left out, e.g. itemid -1 sends
		// no itemid key at all.
		if (mItemid >= 0) {
			params.put("itemid", mItemid);
		}

		CreateOrderResponse orderResponse = api.executeSingle("Payment.createCreditsOrder", params, CreateOrderResponse.class);

		// Because a failed response throws here, setSuccess below always receives true.
		if (!orderResponse.isSuccess()) {
			throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
		}
		Order order = new Order();
		order.setCreditPricePoint(mPricePoint);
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
		dest.writeString(mForwardUrl);
		dest.writeString(mTrigger);
		dest.writeInt(mProduct);
		dest.writeLong(mItemid);
	}

	public static final Parcelable.Creator<CreateCreditsOrderRequest> CREATOR = new Parcelable.Creator<CreateCreditsOrderRequest>() {
		public CreateCreditsOrderRequest createFromParcel(Parcel source) {
			return new CreateCreditsOrderRequest(source);
		}

		public CreateCreditsOrderRequest[] newArray(int size) {
			return new CreateCreditsOrderRequest[size];
		}
	};
}
