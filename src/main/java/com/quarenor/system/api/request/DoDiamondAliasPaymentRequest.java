/*
 * Sends a diamond alias payment in one batched API call together with a settings fetch, and turns
 * the reply into a result Bundle. The fields are set once by the public constructor or restored
 * from a Parcel, so the request can be rebuilt in another component before executeRequest runs.
 * executeRequest stores the fetched settings in shared state and a check-addon flag in app
 * preferences as side effects. It then reports success, the order id, the paywall flag and, when
 * present, the package id.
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

public class DoDiamondAliasPaymentRequest extends Request {

	private final String		mPricepointid;
	private final String		mProvider;
	private final String		mTrigger;

	/**
	 * -1 marks no package: executeRequest adds PACKAGE_ID only for values of 0 or more. The public
	 * constructor leaves this at -1, so only a Parcel can carry another value.
	 */
	private int					mPackageid	= -1;
	private final int			mPromoId;

	public static final String	PACKAGE_ID	= "PACKAGE_ID";



	public static Parcelable.Creator<DoDiamondAliasPaymentRequest>	CREATOR	= new Parcelable.Creator<DoDiamondAliasPaymentRequest>() {
                                        										public DoDiamondAliasPaymentRequest createFromParcel(Parcel source) {
                                        											return new DoDiamondAliasPaymentRequest(source);
                                        										}
                                        
                                        
                                        
                                        										public DoDiamondAliasPaymentRequest[] newArray(
                                        												int size) {
                                        											return new DoDiamondAliasPaymentRequest[size];
                                        										}
                                        									};



	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel data is positional, so this order must match the Parcel constructor exactly:
		// three strings, then the package id, then the promo id.
		dest.writeString(mPricepointid);
		dest.writeString(mProvider);
		dest.writeString(mTrigger);
		dest.writeInt(mPackageid);
		dest.writeInt(mPromoId);
	}



	private DoDiamondAliasPaymentRequest(Parcel in) {
		mPricepointid = in.readString();
		mProvider = in.readString();
		mTrigger = in.readString();
		mPackageid = in.readInt();
		mPromoId = in.readInt();
	}



	public DoDiamondAliasPaymentRequest(String pricepointid,
			String provider,
			String trigger,
			int promoId) {
		super();
		this.mPricepointid = pricepointid;
		this.mProvider = provider;
		this.mTrigger = trigger;
		this.mPromoId = promoId;
	}



	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pricepointId", mPricepointid);
		params.put("provider", mProvider);
		params.put("promoId", mPromoId);
		// The trigger is optional and is left out of the params when null, while promoId is always
		// sent.
		if (mTrigger != null) {
			params.put("trigger", mTrigger);
		}

		List<ApiRequest> requests = new ArrayList<ApiRequest>();
		requests.add(new ApiRequest("Payment.doDiamondAliasPayment", params, DoAliasPaymentResponse.class));
		requests.add(new ApiRequest("Settings.get", null, Settings.class));

		// Both calls go out as one batch and the results come back keyed by method name, so each
		// string passed to get must match the one given to ApiRequest exactly.
		Map<String, ? > results = api.executeMultiple(requests);
		DoAliasPaymentResponse paymentResponse = (DoAliasPaymentResponse) results.get("Payment.doDiamondAliasPayment");
		state.setSettings((Settings) results.get("Settings.get"));

		Bundle bundle = new Bundle();
		bundle.putBoolean(RESULT_SUCCESS, paymentResponse.isSuccess());
		bundle.putString(RESULT_ORDERID, paymentResponse.getOrderId());

		Preference pref = new Preference(context, Preference.APP);
		// This is written whatever isSuccess returns, so a failed payment also overwrites the
		// stored flag.
		pref.put("com.quarenor.preferences.CHECK_ADDON_AFTER_PAYMENT", paymentResponse.isCheckAddon());

		if (mPackageid >= 0) {
			bundle.putInt(PACKAGE_ID, mPackageid);
		}

		bundle.putBoolean(TRIGGER_PAYWALL, paymentResponse.isTriggerPaywall());

		return bundle;
	}
}
