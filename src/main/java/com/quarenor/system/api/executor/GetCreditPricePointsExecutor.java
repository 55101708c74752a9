/*
 * Asks the authorized API for credit price points for a needed amount and receives a map from
 * provider identifier to provider data. Each entry whose identifier resolves to a PaymentProvider
 * becomes a PaymentProviderData, and the resulting list is returned under "RETURN_PRICEPOINTS".
 * The needed amount is the only state and the only value carried through the Parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.constant.PaymentProvider;
import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.CreditsPaymentProvider;
import com.quarenor.model.data.PaymentProviderData;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetCreditPricePointsExecutor extends Executor {

	public GetCreditPricePointsExecutor(final int amountneeded) {
		mAmountneeded = amountneeded;
	}

	/**
	 * Sent as the "amountneeded" request parameter and written to and read from the Parcel as a
	 * single int.
	 */
	private final int mAmountneeded;

	@SuppressWarnings("unchecked")
	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		final HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("amountneeded", mAmountneeded);
		// The TypeToken keeps the generic map type at runtime, so Gson builds
		// CreditsPaymentProvider values instead of untyped maps; the unchecked cast below relies
		// on this.
		final Type pricepointTypes = new TypeToken<HashMap<String, CreditsPaymentProvider>>() {
		}.getType();
		final HashMap<String, CreditsPaymentProvider> pricePointsResponse = (HashMap<String, CreditsPaymentProvider>) manager
				.executeSingleAuthorized("Payment.getCreditPricePoints", requestParams, pricepointTypes);

		// Map the returned the id of the payment provider to
		// the provider enumeration
		final Bundle result = new Bundle();
		final ArrayList<PaymentProviderData<CreditPricePoint>> data = new ArrayList<PaymentProviderData<CreditPricePoint>>();
		for (final Map.Entry<String, CreditsPaymentProvider> entry : pricePointsResponse.entrySet()) {
			// Identifiers that resolve to no PaymentProvider are dropped. A response with two
			// keys, one of them unknown, yields a one-entry list, and an empty list is returned if
			// none match.
			final PaymentProvider localProvider = PaymentProvider.getProviderByIndentifier(entry.getKey());
			if (localProvider != null) {
				final PaymentProviderData<CreditPricePoint> providerData = new PaymentProviderData<CreditPricePoint>();
				providerData.setHasAlias(entry.getValue().getHasAlias());
				providerData.setPricepoints(entry.getValue().getPricepoints());
				providerData.setProvider(localProvider);
				data.add(providerData);
			}
		}
		// No RESULT_SUCCESS flag is put here; receivers fetch the list by this literal key and
		// cast it back to a list of PaymentProviderData.
		result.putSerializable("RETURN_PRICEPOINTS", data);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(mAmountneeded);
	}

	/**
	 * Reads back the single int written by writeToParcel; the two must stay in the same order.
	 */
	private GetCreditPricePointsExecutor(final Parcel in) {
		mAmountneeded = in.readInt();
	}

	public static Parcelable.Creator<GetCreditPricePointsExecutor> CREATOR = new Parcelable.Creator<GetCreditPricePointsExecutor>() {
		@Override
		public GetCreditPricePointsExecutor createFromParcel(final Parcel source) {
			return new GetCreditPricePointsExecutor(source);
		}

		@Override
		public GetCreditPricePointsExecutor[] newArray(final int size) {
			return new GetCreditPricePointsExecutor[size];
		}
	};
}
