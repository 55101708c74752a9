/*
 * Performs a credits payment through a provider alias and fetches settings in the same batch call.
 * It sends price point, provider and product, plus the item id only when it is non-negative. It
 * then stores the returned Settings in shared state, records the response's check-addon flag in
 * the app preferences, and returns success, order id, paywall trigger and the credit amount given
 * at construction. A false success does not throw; the caller reads it from RESULT_SUCCESS.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.DoAliasPaymentResponse;
import com.quarenor.model.data.Settings;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.preference.Preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoCreditsAliasPaymentRequest extends Request {

	/**
	 * Bundle key for the credit amount; its value is the amount passed to the constructor, not one
	 * read from the server response.
	 */
	public static final String RESULT_CREDITS_AMOUNT_BOUGHT = "RESULT_CREDITS_AMOUNT_BOUGHT";

	private final int mCreditbought;
	private final String mPricepointid;
	private final String mProvider;
	private final int mProductid;
	private final long mItemid;

	public DoCreditsAliasPaymentRequest(String pricepointid, String provider, int productid, int creditbought, long itemid) {
		super();
		mPricepointid = pricepointid;
		mProvider = provider;
		mProductid = productid;
		mCreditbought = creditbought;
		mItemid = itemid;
	}

	@Override
	public Bundle executeRequest() throws ApiException {

		Map<String, Object> params = new HashMap<>();
		params.put("pricepointId", mPricepointid);
		params.put("provider", mProvider);
		params.put("productId", mProductid);

		// Item id 0 is sent; only negative values are left out, e.g. -1 sends no itemId key.
		if (mItemid >= 0) {
			params.put("itemId", mItemid);
		}

		List<ApiRequest> requests = new ArrayList<>();
		requests.add(new ApiRequest("Payment.doCreditsAliasPayment", params, DoAliasPaymentResponse.class));
		// Settings are fetched in the same batch with no parameters, so state receives fresh
		// settings together with the payment result.
		requests.add(new ApiRequest("Settings.get", null, Settings.class));
		Map<String, ?> result = api.executeMultiple(requests);

		// Results come back keyed by method name, so each response is taken out under the same
		// string used to build its request.
		DoAliasPaymentResponse checkAliasResponse = (DoAliasPaymentResponse) result.get("Payment.doCreditsAliasPayment");
		state.setSettings((Settings) result.get("Settings.get"));

		Bundle returnBundle = new Bundle();
		returnBundle.putBoolean(RESULT_SUCCESS, checkAliasResponse.isSuccess());
		returnBundle.putInt(RESULT_CREDITS_AMOUNT_BOUGHT, mCreditbought);
		returnBundle.putString(RESULT_ORDERID, checkAliasResponse.getOrderId());
		// Stores the check-addon flag in the APP preferences under this key so it can be read
		// after the payment flow ends.
		new Preference(context, Preference.APP).
				put("com.quarenor.preferences.CHECK_ADDON_AFTER_PAYMENT", checkAliasResponse.isCheckAddon());
		returnBundle.putBoolean(TRIGGER_PAYWALL, checkAliasResponse.isTriggerPaywall());

		return returnBundle;
	}

	/*Parcelable*/
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPricepointid);
		dest.writeString(mProvider);
		dest.writeInt(mProductid);
		dest.writeInt(mCreditbought);
		dest.writeLong(mItemid);
	}

	/**
	 * Read order must match writeToParcel: price point id, provider, product id, credit amount,
	 * item id.
	 */
	private DoCreditsAliasPaymentRequest(Parcel in) {
		mPricepointid = in.readString();
		mProvider = in.readString();
		mProductid = in.readInt();
		mCreditbought = in.readInt();
		mItemid = in.readLong();
	}

	public static Parcelable.Creator<DoCreditsAliasPaymentRequest> CREATOR = new Parcelable.Creator<DoCreditsAliasPaymentRequest>() {
		public DoCreditsAliasPaymentRequest createFromParcel(Parcel source) {
			return new DoCreditsAliasPaymentRequest(source);
		}

		public DoCreditsAliasPaymentRequest[] newArray(int size) {
			return new DoCreditsAliasPaymentRequest[size];
		}
	};
}
