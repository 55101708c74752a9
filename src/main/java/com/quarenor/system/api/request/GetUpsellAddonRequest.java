/*
 * Fetches the upsell add-on for a given order id and returns the whole response in a Bundle. After
 * a successful call it also removes a stored app preference, so fetching the add-on consumes that
 * flag. The order id is the request's only state and the only value written to the Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.UpsellAddonResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.preference.Preference;

import java.util.HashMap;
import java.util.Map;

public class GetUpsellAddonRequest extends Request {
    public static final String RESPONSE = "com.quarenor.services.executor.RESPONSE";

    private final String orderId;

    public GetUpsellAddonRequest(final String orderId) {
        this.orderId = orderId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("orderId", orderId);
        UpsellAddonResponse response = api.executeSingle(
                "Payment.getAddon",
                requestData,
                UpsellAddonResponse.class
        );
        Bundle b = new Bundle();
        b.putSerializable(RESPONSE, response);
        // This line runs only after executeSingle has returned, so if the call throws, the
        // preference stays set. It uses the context inherited from Request and the APP preference
        // store.
        new Preference(context, Preference.APP).remove("com.quarenor.preferences.CHECK_ADDON_AFTER_PAYMENT");
        return b;
    }

    public static final Parcelable.Creator<GetUpsellAddonRequest> CREATOR = new Parcelable.Creator<GetUpsellAddonRequest>() {
        public GetUpsellAddonRequest createFromParcel(Parcel source) {
            return new GetUpsellAddonRequest(source);
        }

        public GetUpsellAddonRequest[] newArray(int size) {
            return new GetUpsellAddonRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
    }

    protected GetUpsellAddonRequest(Parcel in) {
        this.orderId = in.readString();
    }
}
