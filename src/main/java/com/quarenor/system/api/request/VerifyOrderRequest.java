/*
 * Verifies an in-app purchase with the server and refreshes settings in the same batch. The
 * purchase is first stored locally as PENDING, then the verify call and a settings fetch run
 * together. On success the settings replace the shared state, the local row is deleted and a
 * preference flag is saved. A failed verification throws and leaves the PENDING row in place.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.VerifyOrderResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.storage.sql.purchase.PurchaseContentValues;
import com.quarenor.system.storage.sql.purchase.PurchaseSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyOrderRequest extends Request {

	private final String mOrderid;
	private final String mItemid;
	private final String mData;
	private final String mSignature;
	private final String mToken;

	public VerifyOrderRequest(String itemid, String orderid, String data, String signature, String token) {
		mItemid = itemid;
		mOrderid = orderid;
		mData = data;
		mSignature = signature;
		mToken = token;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		List<ApiRequest> requests = new ArrayList<ApiRequest>();

		Map<String, Object> verifyparams = new HashMap<String, Object>();
		verifyparams.put("orderid", mOrderid);
		verifyparams.put("data", mData);
		verifyparams.put("sig", mSignature);
		verifyparams.put("token", mToken);

		final PurchaseContentValues purchase = new PurchaseContentValues();
		purchase.putData(mData);
		purchase.putItemid(mItemid);
		purchase.putOrderid(mOrderid);
		purchase.putSignature(mSignature);
		purchase.putState("PENDING");
		purchase.putToken(mToken);

		// Inserting before the network batch keeps the purchase recorded if the call throws or the
		// process ends mid-request.
		purchase.insert(context.getContentResolver());

		requests.add(new ApiRequest("Payment.verifyAndroidPayment", verifyparams, VerifyOrderResponse.class));
		requests.add(new ApiRequest("Settings.get", null, Settings.class));

		// Results come back keyed by method name, and both are read by the same names used to add
		// them.
		Map<String, ?> responses = api.executeMultiple(requests);
		VerifyOrderResponse response = (VerifyOrderResponse) responses.get("Payment.verifyAndroidPayment");
		Settings settings = (Settings) responses.get("Settings.get");

		// A failed verification throws before settings, the local row or preferences are touched.
		if (!response.isSuccess()) {
			throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
		}

		if (settings != null) {
			state.setSettings(settings);
		}

		if (response.isSuccess()) {
			// The row is matched by the order id the server returned, not by mOrderid.
			new PurchaseSelection().orderid(response.getOrderid()).delete(context.getContentResolver());
		}

		Bundle resultbundle = new Bundle();
		resultbundle.putString(RESULT_ORDERID, response.getOrderid());

		Preference prefs = new Preference(context, Preference.APP);
		// The server's check-addon flag is saved to the APP preferences.
		prefs.put("com.quarenor.preferences.CHECK_ADDON_AFTER_PAYMENT", response.isCheckAddon());

		return resultbundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read these five strings in exactly this order, or values
		// shift between fields.
		dest.writeString(mItemid);
		dest.writeString(mOrderid);
		dest.writeString(mData);
		dest.writeString(mSignature);
		dest.writeString(mToken);
	}

	public static Parcelable.Creator<VerifyOrderRequest> CREATOR = new Parcelable.Creator<VerifyOrderRequest>() {

		@Override
		public VerifyOrderRequest createFromParcel(Parcel source) {
			return new VerifyOrderRequest(source);
		}

		@Override
		public VerifyOrderRequest[] newArray(int size) {
			return new VerifyOrderRequest[size];
		}

	};

	private VerifyOrderRequest(Parcel in) {
		mItemid = in.readString();
		mOrderid = in.readString();
		mData = in.readString();
		mSignature = in.readString();
		mToken = in.readString();
	}
}
