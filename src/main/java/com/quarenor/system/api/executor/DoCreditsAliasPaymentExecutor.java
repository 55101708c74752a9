/*
 * Buys credits through a stored payment alias and refreshes the app's settings in the same round
 * trip. execute sends a Payment.doCreditsAliasPayment request and a Settings.get request as one
 * authorized batch, then stores the returned Settings in the shared State. It reports the
 * payment's success flag along with the credit amount given at construction. The purchase
 * parameters are fixed at construction and written to and read from a Parcel in the same field
 * order.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoCreditsAliasPaymentExecutor extends Executor {

    private final String mPricepointid;
    private final String mProvider;
    private final String mProductid;
    /**
     * Echoed back in the result under RESULT_CREDITS_AMOUNT_BOUGHT; it is not sent to the server.
     */
    private final int    mCreditbought;
    private final long   mItemid;

    public static final String RESULT_CREDITS_AMOUNT_BOUGHT = "RESULT_CREDITS_AMOUNT_BOUGHT";

    public DoCreditsAliasPaymentExecutor(String pricepointid, String provider, String productid,
            int creditbought, long itemid) {
        mPricepointid = pricepointid;
        mProvider = provider;
        mProductid = productid;
        mCreditbought = creditbought;
        mItemid = itemid;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("pricepointId", mPricepointid);
        requestParams.put("provider", mProvider);

        // A negative item id means no item, so the itemId parameter is left out, while zero and
        // above are sent. productId is likewise sent only when non-null.
        if (mItemid >= 0) {
            requestParams.put("itemId", mItemid);
        }

        if (mProductid != null) {
            requestParams.put("productId", mProductid);
        }

        List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();
        apiRequests.add(new ApiRequest(
                "Payment.doCreditsAliasPayment", requestParams, SuccessResponse.class));
        // Settings.get takes no parameters; batching it here keeps the stored settings current
        // after the purchase without a second call.
        apiRequests.add(new ApiRequest("Settings.get", null, Settings.class));

        Map<String, ?> responses = manager.executeMultipleAuthorized(apiRequests);
        SuccessResponse response = (SuccessResponse)responses.get("Payment.doCreditsAliasPayment");
        // The settings are stored before the result is built, so they update even when the payment
        // itself reports failure.
        StateMachine.get(State.class).setSettings((Settings)responses.get("Settings.get"));

        Bundle result = new Bundle();
        // The success flag goes in as a Serializable Boolean under the shared RESULT_SUCCESS key.
        result.putSerializable(Executor.RESULT_SUCCESS, response.isSuccess());
        result.putInt(RESULT_CREDITS_AMOUNT_BOUGHT, mCreditbought);

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields in this exact order, so both must change
        // together when a field is added.
        dest.writeString(this.mPricepointid);
        dest.writeString(this.mProvider);
        dest.writeString(this.mProductid);
        dest.writeInt(this.mCreditbought);
        dest.writeLong(this.mItemid);
    }

    private DoCreditsAliasPaymentExecutor(Parcel in) {
        this.mPricepointid = in.readString();
        this.mProvider = in.readString();
        this.mProductid = in.readString();
        this.mCreditbought = in.readInt();
        this.mItemid = in.readLong();
    }

    public static Parcelable.Creator<DoCreditsAliasPaymentExecutor> CREATOR = new Parcelable.Creator<DoCreditsAliasPaymentExecutor>() {
        @Override
        public DoCreditsAliasPaymentExecutor createFromParcel(Parcel source) {
            return new DoCreditsAliasPaymentExecutor(source);
        }

        @Override
        public DoCreditsAliasPaymentExecutor[] newArray(int size) {
            return new DoCreditsAliasPaymentExecutor[size];
        }
    };
}
