/*
 * Sends a store purchase to the server for verification and refreshes the settings in the same
 * batch. Before the network call, the purchase is saved locally as "PENDING", so a failed or
 * interrupted verification leaves a record behind. The batch holds "Payment.verifyAndroidPayment"
 * and "Settings.get", and the results come back keyed by method name. On success, the local record
 * for the returned order id is removed and the fresh Settings are stored in the state machine. The
 * order id and the credit count are then returned. All five strings are written to a Parcel in a
 * fixed order that the Parcel constructor matches.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.VerifyOrderResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.sql.TwooContentProviderClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyOrderExecutor extends Executor {

    public static final String ORDER_ID_PARAM = "com.quarenor.services.executor.VerifyOrderExecutor.ORDER_ID";
    public static final String RESULT_CREDITS = "com.quarenor.services.executor.VerifyOrderExecutor.RESULT_CREDITS";

    private final String mItemid;
    private final String mOrderid;
    private final String mData;
    private final String mSignature;
    private final String mToken;

    public VerifyOrderExecutor(String itemid, String orderid, String data, String signature, String token) {
        this.mItemid = itemid;
        this.mOrderid = orderid;
        this.mData = data;
        this.mSignature = signature;
        this.mToken = token;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();
        // The item id is not sent to the server; it is kept only in the local pending record.
        Map<String, Object> mParams = new HashMap<String, Object>();

        mParams.put("orderid", mOrderid);
        mParams.put("data", mData);
        mParams.put("sig", mSignature);
        mParams.put("token", mToken);

        // store the purchase as pending until it has been verified
        TwooContentProviderClient.addPurchase(context, mOrderid, mItemid, mData, mSignature, mToken,
                "PENDING");

        apiRequests.add(new ApiRequest("Payment.verifyAndroidPayment", mParams, VerifyOrderResponse.class));
        // Settings are requested in the same batch, so the returned credit count comes from the
        // same round trip as the verification.
        apiRequests.add(new ApiRequest("Settings.get", null, Settings.class));

        Map<String, ?> apiResponses = manager.executeMultipleAuthorized(apiRequests);

        VerifyOrderResponse verifyOrderResponse = (VerifyOrderResponse) apiResponses.get("Payment.verifyAndroidPayment");
        Settings settingResponse = (Settings) apiResponses.get("Settings.get");

        // A failed verification throws before anything else runs, so the pending record stays and
        // the new settings are not applied.
        if (!verifyOrderResponse.isSuccess()) {
            throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
        }

        // Settings may be missing from the batch results; then the state keeps its old settings
        // and RESULT_CREDITS is left out of the Bundle.
        if (settingResponse != null) {
            StateMachine.get(State.class).setSettings(settingResponse);
        }

        if (verifyOrderResponse.isSuccess()) {
            // Removal uses the order id returned by the server, not mOrderid, so the two must
            // match for the pending record to be cleared.
            TwooContentProviderClient.removePurchaseWithOrderid(context, verifyOrderResponse.getOrderid());
        }

        Bundle b = new Bundle();
        b.putString(ORDER_ID_PARAM, verifyOrderResponse.getOrderid());
        if (settingResponse != null) {
            b.putInt(RESULT_CREDITS, settingResponse.getCredits());
        }
        return b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly, because all five values are plain
        // strings and a swap would go unnoticed.
        dest.writeString(mItemid);
        dest.writeString(mOrderid);
        dest.writeString(mData);
        dest.writeString(mSignature);
        dest.writeString(mToken);
    }

    public static Parcelable.Creator<VerifyOrderExecutor> CREATOR = new Parcelable.Creator<VerifyOrderExecutor>() {
        public VerifyOrderExecutor createFromParcel(Parcel source) {
            return new VerifyOrderExecutor(source);
        }

        public VerifyOrderExecutor[] newArray(int size) {
            return new VerifyOrderExecutor[size];
        }
    };

    private VerifyOrderExecutor(Parcel in) {
        super();
        this.mItemid = in.readString();
        this.mOrderid = in.readString();
        this.mData = in.readString();
        this.mSignature = in.readString();
        this.mToken = in.readString();
    }
}
