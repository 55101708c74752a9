/*
 * Requests credit price points for the amount needed and returns them as a list of
 * PaymentProviderData under "RETURN_PRICEPOINTS". A promo id from shared state is added while it
 * is less than an hour old; an older promo is removed from state instead of being sent. The
 * server's map is keyed by provider identifier. Keys that match no PaymentProvider are dropped,
 * and the remaining entries keep the map's iteration order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.constant.PaymentProvider;
import com.quarenor.model.data.CreditsPaymentProvider;
import com.quarenor.model.data.PaymentProviderData;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GetCreditPricePointsRequest extends Request {

	private final int	mAmountneeded;



	public static Parcelable.Creator<GetCreditPricePointsRequest>	CREATOR	= new Parcelable.Creator<GetCreditPricePointsRequest>() {
                                            	public GetCreditPricePointsRequest createFromParcel(
                                            			Parcel source) {
                                            		return new GetCreditPricePointsRequest(source);
                                            	}



                                            	public GetCreditPricePointsRequest[] newArray(int size) {
                                            		return new GetCreditPricePointsRequest[size];
                                            	}
                                            };



	private GetCreditPricePointsRequest(Parcel in) {
		mAmountneeded = in.readInt();
	}



	public GetCreditPricePointsRequest(int amountneeded) {
		super();
		mAmountneeded = amountneeded;
	}



	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mAmountneeded);
	}



	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("amountneeded", mAmountneeded);
		// The two dump entries must hold an Integer and a Long respectively, or these casts throw
		// ClassCastException.
		Integer promoId = (Integer) state.getFromDump("promoid");
		Long promoTimeStamp = (Long) state.getFromDump("promots");
		if (promoId != null && promoTimeStamp != null) {

			long oneHourInMilis = 1000 * 60 * 60;
			// oneHourInMilis is 3,600,000. With promots at 10,000,000, the promo is sent while the
			// clock reads below 13,600,000; once the clock reaches that value, both entries are
			// cleared.
			if (promoTimeStamp + oneHourInMilis > System.currentTimeMillis()) {  // one hour not due
				params.put("promoId", promoId.toString());
			} else {
				state.removeFromDump("promoid");
				state.removeFromDump("promots");
			}
		}

		// TypeToken captures the generic map type, which a Class literal cannot express, so the
		// reply can be built as a LinkedHashMap that keeps the server's key order.
		Type type = new TypeToken<LinkedHashMap<String, CreditsPaymentProvider>>() {}.getType();
		LinkedHashMap<String, CreditsPaymentProvider> pricePoints = (LinkedHashMap<String, CreditsPaymentProvider>) api.executeSingle("Payment.getCreditPricePoints", params, type);

		Bundle bundle = new Bundle();

		ArrayList<PaymentProviderData> responseData = new ArrayList<PaymentProviderData>();
		Set<Map.Entry<String, CreditsPaymentProvider>> set = pricePoints.entrySet();
		Iterator<Map.Entry<String, CreditsPaymentProvider>> iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, CreditsPaymentProvider> data = iterator.next();
			PaymentProvider provider = PaymentProvider.getProviderByIndentifier(data.getKey());

			if (provider != null) {
				// The top-up cap is set on the provider object the lookup returned, before that
				// object is wrapped.
				provider.setTopupCap(data.getValue().getTopupCap());

				PaymentProviderData singleProviderData = new PaymentProviderData();
				singleProviderData.setHasAlias(data.getValue().getHasAlias());
				singleProviderData.setPricepoints(data.getValue().getPricepoints());
				singleProviderData.setProvider(provider);
				responseData.add(singleProviderData);
			}
		}

		bundle.putSerializable("RETURN_PRICEPOINTS", responseData);
		return bundle;
	}
}
