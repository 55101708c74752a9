/*
 * Requests diamond price points and returns the providers the app recognises as
 * PaymentProviderData under "RETURN_PRICEPOINTS". A promo id from shared state is sent only while
 * it is under an hour old. The request has no fields, so writing and reading the Parcel does
 * nothing. Unlike the credit price point request, it sends no amount and sets no top-up cap on
 * providers.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.constant.PaymentProvider;
import com.quarenor.model.data.DiamondPaymentProvider;
import com.quarenor.model.data.PaymentProviderData;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GetDiamondPricePointsRequest extends Request {

	public static Parcelable.Creator<GetDiamondPricePointsRequest>	CREATOR	= new Parcelable.Creator<GetDiamondPricePointsRequest>() {
                                                 										public GetDiamondPricePointsRequest createFromParcel(
                                                 												Parcel source) {
                                                 											return new GetDiamondPricePointsRequest(source);
                                                 										}


                                                 
                                                 										public GetDiamondPricePointsRequest[] newArray(
                                                 												int size) {
                                                 											return new GetDiamondPricePointsRequest[size];
                                                 										}
                                                 									};



	/**
	 * Nothing is written to the Parcel, so nothing is read from it.
	 */
	private GetDiamondPricePointsRequest(Parcel source) {}



	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {}



	public GetDiamondPricePointsRequest() {}



	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		// The dump values are cast to Integer and Long, so a value stored as any other type throws
		// ClassCastException here.
		Integer promoId = (Integer) state.getFromDump("promoid");
		Long promoTimeStamp = (Long) state.getFromDump("promots");
		if (promoId != null && promoTimeStamp != null) {

			long oneHourInMilis = 1000 * 60 * 60;
			// Take promots at 0. While the clock reads 3,599,999 ms, promoId is sent as a string.
			// At 3,600,000 the sum no longer exceeds the current time, so both dump keys are
			// removed and no promo is sent.
			if (promoTimeStamp + oneHourInMilis > System.currentTimeMillis()) {  // one hour not due
				params.put("promoId", promoId.toString());
			} else {
				state.removeFromDump("promoid");
				state.removeFromDump("promots");
			}
		}

		Type type = new TypeToken<LinkedHashMap<String, DiamondPaymentProvider>>() {}.getType();
		// The result is cast to LinkedHashMap to match the TypeToken type, so the loop below
		// follows the order of the server's map.
		LinkedHashMap<String, DiamondPaymentProvider> pricePoints = (LinkedHashMap<String, DiamondPaymentProvider>) api.executeSingle("Payment.getDiamondPricepoints", params, type);

		Bundle bundle = new Bundle();

		ArrayList<PaymentProviderData> responseData = new ArrayList<PaymentProviderData>();
		Set<Map.Entry<String, DiamondPaymentProvider>> set = pricePoints.entrySet();
		Iterator<Map.Entry<String, DiamondPaymentProvider>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, DiamondPaymentProvider> data = iterator.next();
			// A key that matches no known provider gives null and is skipped, so the list can be
			// shorter than the server's map, or even empty.
			PaymentProvider provider = PaymentProvider.getProviderByIndentifier(data.getKey());

			if (provider != null) {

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
