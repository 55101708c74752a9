/*
 * Sends an addon alias payment for a package type and order id, batched with a settings fetch, and
 * returns the outcome as a Bundle. The two strings are the only state. They are written to and
 * read from a Parcel in the same order, so the request can be rebuilt before executeRequest runs.
 * Besides filling the Bundle, executeRequest updates the shared settings and the stored
 * check-addon preference.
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

public class DoProductAliasPaymentRequest extends Request {

	private final String	mPackageType;
	private final String	mOrderid;



	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This is the same order the Parcel constructor reads in: package type first, then order
		// id.
		dest.writeString(mPackageType);
		dest.writeString(mOrderid);
	}



	public DoProductAliasPaymentRequest(String packageType, String orderid) {
		super();
		this.mPackageType = packageType;
		this.mOrderid = orderid;
	}



	public static final Parcelable.Creator<DoProductAliasPaymentRequest>	CREATOR	= new Parcelable.Creator<DoProductAliasPaymentRequest>() {
                                        										public DoProductAliasPaymentRequest createFromParcel(Parcel source) {
                                        											return new DoProductAliasPaymentRequest(source);
                                        										}
                                        
                                        
                                        
                                        										public DoProductAliasPaymentRequest[] newArray(
                                        												int size) {
                                        											return new DoProductAliasPaymentRequest[size];
                                        										}
                                        									};



	protected DoProductAliasPaymentRequest(Parcel in) {
		this.mPackageType = in.readString();
		this.mOrderid = in.readString();
	}



	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageType", mPackageType);
		params.put("orderId", mOrderid);

		List<ApiRequest> requests = new ArrayList<ApiRequest>();
		requests.add(new ApiRequest("payment.doAddonAliasPayment", params, DoAliasPaymentResponse.class));
		requests.add(new ApiRequest("Settings.get", null, Settings.class));

		// Results are keyed by method name, and the lookup below uses the same lowercase
		// "payment." spelling as the request. If the two differed, get would return null and
		// isSuccess would throw a NullPointerException.
		Map<String, ? > results = api.executeMultiple(requests);
		DoAliasPaymentResponse paymentResponse = (DoAliasPaymentResponse) results.get("payment.doAddonAliasPayment");
		state.setSettings((Settings) results.get("Settings.get"));

		Bundle bundle = new Bundle();
		bundle.putBoolean(RESULT_SUCCESS, paymentResponse.isSuccess());
		bundle.putString(RESULT_ORDERID, paymentResponse.getOrderId());

		Preference pref = new Preference(context, Preference.APP);
		// This is stored whether or not the payment succeeded, and the key is the same one
		// DoDiamondAliasPaymentRequest writes.
		pref.put("com.quarenor.preferences.CHECK_ADDON_AFTER_PAYMENT", paymentResponse.isCheckAddon());

		// Unlike the diamond alias payment, this request never reports a package id.
		bundle.putBoolean(TRIGGER_PAYWALL, paymentResponse.isTriggerPaywall());

		return bundle;
	}
}
