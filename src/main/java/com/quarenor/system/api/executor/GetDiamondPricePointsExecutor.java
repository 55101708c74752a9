/*
 * Asks the authorized API, without parameters, for diamond price points keyed by provider
 * identifier. Each entry whose identifier resolves to a PaymentProvider becomes a
 * PaymentProviderData, and the resulting list is returned under "RETURN_PRICEPOINTS". The executor
 * has no fields, so its parcel form is empty.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.constant.PaymentProvider;
import com.quarenor.model.data.DiamondPaymentProvider;
import com.quarenor.model.data.DiamondPricePoint;
import com.quarenor.model.data.PaymentProviderData;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetDiamondPricePointsExecutor extends Executor {

	@SuppressWarnings("unchecked")
	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		// The TypeToken keeps the generic map type at runtime, so Gson builds
		// DiamondPaymentProvider values; the unchecked cast below relies on this.
		final Type pricepointTypes = new TypeToken<HashMap<String, DiamondPaymentProvider>>() {
		}.getType();
		final HashMap<String, DiamondPaymentProvider> pricePointsResponse = (HashMap<String, DiamondPaymentProvider>) manager
				.executeSingleAuthorized("Payment.getDiamondPricepoints", null, pricepointTypes);

		// Map the returned the id of the payment provider to
		// the provider enumeration
		final Bundle result = new Bundle();
		final ArrayList<PaymentProviderData<DiamondPricePoint>> data = new ArrayList<PaymentProviderData<DiamondPricePoint>>();
		for (final Map.Entry<String, DiamondPaymentProvider> entry : pricePointsResponse.entrySet()) {
			final PaymentProvider localProvider = PaymentProvider.getProviderByIndentifier(entry.getKey());
			// Entries with an unknown identifier are skipped, so the list can be shorter than the
			// response map, or empty if no identifier matches.
			if (localProvider != null) {
				final PaymentProviderData<DiamondPricePoint> providerData = new PaymentProviderData<DiamondPricePoint>();
				providerData.setHasAlias(entry.getValue().getHasAlias());
				providerData.setPricepoints(entry.getValue().getPricepoints());
				providerData.setProvider(localProvider);
				data.add(providerData);
			}
		}
		// Same literal key as the credit price point result, with no RESULT_SUCCESS flag, so
		// receivers read both kinds the same way.
		result.putSerializable("RETURN_PRICEPOINTS", data);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	}

	public GetDiamondPricePointsExecutor() {
	}

	private GetDiamondPricePointsExecutor(final Parcel in) {
	}

	public static Parcelable.Creator<GetDiamondPricePointsExecutor> CREATOR = new Parcelable.Creator<GetDiamondPricePointsExecutor>() {
		@Override
		public GetDiamondPricePointsExecutor createFromParcel(final Parcel source) {
			return new GetDiamondPricePointsExecutor(source);
		}

		@Override
		public GetDiamondPricePointsExecutor[] newArray(final int size) {
			return new GetDiamondPricePointsExecutor[size];
		}
	};
}
