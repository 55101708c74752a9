package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.PaymentStateResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.preference.Preference;

import java.util.HashMap;
import java.util.Map;

/**
 * Polls the state of a payment order and records whether add-ons should be checked afterwards.
 */
public class CheckPaymentStateRequest extends Request {

    /**
     * Boolean extra field.
     * Whether payment is still pending or already finished.
     */
    public static String RESULT_PENDING = "result-pending";

    /**
     * Integer extra field.
     * Which product this payment was performed for so we can redirect the user.
     */
    public static String RESULT_PRODUCT = "result-product";

    /**
     * The result keys hold the same strings as those in CheckOfferWallStateRequest.
     */
    private final String mOrderid;

    public CheckPaymentStateRequest(final String orderid) {
        mOrderid = orderid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Map<String, String> params = new HashMap<>();
        params.put("orderid", this.mOrderid);

        final PaymentStateResponse response = api.executeSingle("Payment.checkPaymentState", params, PaymentStateResponse.class);
        final Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        result.putBoolean(RESULT_PENDING, response.isPending());
        result.putInt(RESULT_PRODUCT, response.getProduct());

        // We will use this information to check whether or not we added any addons when this flag is set.
        Preference p = new Preference(context, Preference.APP);
        // Overwritten on every check, so a later false clears an earlier true; an ApiException
        // skips this and keeps the previous value.
        p.put("com.quarenor.preferences.CHECK_ADDON_AFTER_PAYMENT", response.isCheckAddon());

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id is the only field; a null id comes back as null.
        dest.writeString(this.mOrderid);
    }

    public static Parcelable.Creator<CheckPaymentStateRequest> CREATOR = new Parcelable.Creator<CheckPaymentStateRequest>() {
        public CheckPaymentStateRequest createFromParcel(Parcel source) {
            return new CheckPaymentStateRequest(source);
        }

        public CheckPaymentStateRequest[] newArray(int size) {
            return new CheckPaymentStateRequest[size];
        }
    };

    private CheckPaymentStateRequest(Parcel in) {
        this.mOrderid = in.readString();
    }
}
