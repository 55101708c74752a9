/*
 * Fetches the price points for a package and order from the "Payment.getPackagePricepoints" API
 * method and turns them into a list of PaymentProviderData. The response is a map from provider
 * identifier to PackagePaymentProvider; each key is resolved to a PaymentProvider, entries that
 * cannot be resolved are dropped, and the rest are copied into the list in map order. The list is
 * returned under the key "RETURN_PRICEPOINTS", and the two constructor strings are the only parcel
 * state.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.constant.PaymentProvider;
import com.quarenor.model.data.PackagePaymentProvider;
import com.quarenor.model.data.PaymentProviderData;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GetPackagePricePointsRequest extends Request {

    /**
     * Sent as the "packageType" parameter.
     */
    private final String packageType;
    /**
     * Sent as the "orderId" parameter.
     */
    private final String orderId;

    public GetPackagePricePointsRequest(final String packageType, final String orderId) {
        this.packageType = packageType;
        this.orderId = orderId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("packageType", packageType);
        params.put("orderId", orderId);
        // Asking for a LinkedHashMap keeps the entries in the order they were parsed, so the
        // result list follows that order.
        Type type = new TypeToken<LinkedHashMap<String, PackagePaymentProvider>>() {
        }.getType();
        // The cast is unchecked because the target type is given only as a runtime Type; the
        // annotation silences that warning.
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, PackagePaymentProvider> packagePricePoints =
                (LinkedHashMap<String, PackagePaymentProvider>) api
                        .executeSingle("Payment.getPackagePricepoints", params, type);

        Bundle resultBundle = new Bundle();

        ArrayList<PaymentProviderData> result = new ArrayList<PaymentProviderData>();

        // An explicit iterator walks the entries; nothing is removed during the walk.
        Iterator<Map.Entry<String, PackagePaymentProvider>> it = packagePricePoints.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, PackagePaymentProvider> pairs = it.next();
            // Keys with no matching PaymentProvider are skipped; for example, three entries of
            // which one key is unknown produce a list of two items.
            PaymentProvider provider = PaymentProvider.getProviderByIndentifier(pairs.getKey());
            if (provider != null) {
                PaymentProviderData data = new PaymentProviderData();
                // hasAlias and pricepoints are copied from the value, and the resolved provider
                // takes the place of the raw key string.
                data.setHasAlias(pairs.getValue().getHasAlias());
                data.setPricepoints(pairs.getValue().getPricepoints());
                data.setProvider(provider);
                result.add(data);
            }
        }

        // The key is a literal rather than a constant, so callers must use the exact same string;
        // no RESULT_SUCCESS flag is set.
        resultBundle.putSerializable("RETURN_PRICEPOINTS", result);
        return resultBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the package type first and then the order id, matching the read order in the
        // parcel constructor.
        dest.writeString(packageType);
        dest.writeString(orderId);
    }

    public static final Parcelable.Creator<GetPackagePricePointsRequest> CREATOR = new Parcelable.Creator<GetPackagePricePointsRequest>() {
        @Override
        public GetPackagePricePointsRequest createFromParcel(Parcel in) {
            return new GetPackagePricePointsRequest(in);
        }

        @Override
        public GetPackagePricePointsRequest[] newArray(int size) {
            return new GetPackagePricePointsRequest[size];
        }
    };

    /**
     * Reads the two strings back in the order writeToParcel wrote them.
     */
    protected GetPackagePricePointsRequest(Parcel in) {
        packageType = in.readString();
        orderId = in.readString();
    }
}
