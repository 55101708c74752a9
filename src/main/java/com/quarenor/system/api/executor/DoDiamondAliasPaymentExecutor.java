/*
 * Buys diamonds through a stored payment alias and refreshes settings in the same batch. execute
 * sends Payment.doDiamondAliasPayment together with Settings.get in one authorized call and saves
 * the Settings into the shared State. It returns the payment's success flag, plus the package id
 * when one was given. An optional trigger is forwarded only when set, and the fields round-trip
 * through a Parcel in a fixed order.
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

public class DoDiamondAliasPaymentExecutor extends Executor {

    private final String mPricepointid;
    private final String mProvider;
    private final String mTrigger;
    /**
     * -1 marks that no package was given. The three-argument constructor leaves it at -1, and
     * execute puts PACKAGE_ID into the result only for values of zero or more.
     */
    private int          mPackageid = -1;

    public static final String PACKAGE_ID = "PACKAGE_ID";

    /**
     * Reads fields in the order writeToParcel writes them; the package id is restored exactly as
     * written, including -1.
     */
    private DoDiamondAliasPaymentExecutor(Parcel in) {
        this.mPricepointid = in.readString();
        this.mProvider = in.readString();
        this.mTrigger = in.readString();
        this.mPackageid = in.readInt();
    }

    public DoDiamondAliasPaymentExecutor(String pricepointid, String provider, String trigger) {
        mPricepointid = pricepointid;
        mProvider = provider;
        mTrigger = trigger;
    }

    public DoDiamondAliasPaymentExecutor(String pricepointid, String provider, String trigger,
            int packageid) {
        mPricepointid = pricepointid;
        mProvider = provider;
        mTrigger = trigger;
        mPackageid = packageid;
    }

    @Override
    public Bundle execute(Api adapter, Context context) throws ApiException {

        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("pricepointId", mPricepointid);
        requestParams.put("provider", mProvider);

        // A null trigger is left out of the request rather than sent as null.
        if (mTrigger != null) {
            requestParams.put("trigger", mTrigger);
        }

        List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();
        apiRequests.add(new ApiRequest(
                "Payment.doDiamondAliasPayment", requestParams, SuccessResponse.class));
        apiRequests.add(new ApiRequest("Settings.get", null, Settings.class));

        Map<String, ?> responses = adapter.executeMultipleAuthorized(apiRequests);
        SuccessResponse response = (SuccessResponse)responses
                .get("Payment.doDiamondAliasPayment");
        // Settings are saved whether or not the payment succeeded, since both responses arrive in
        // the same batch.
        StateMachine.get(State.class).setSettings((Settings)responses.get("Settings.get"));

        Bundle result = new Bundle();
        result.putSerializable(Executor.RESULT_SUCCESS, response.isSuccess());

        // For example, the four-argument constructor with package id 3 yields PACKAGE_ID 3 in the
        // result, while the three-argument form yields no PACKAGE_ID entry.
        if (mPackageid >= 0) {
            result.putInt(PACKAGE_ID, mPackageid);
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPricepointid);
        dest.writeString(this.mProvider);
        dest.writeString(this.mTrigger);
        dest.writeInt(this.mPackageid);
    }

    public static Parcelable.Creator<DoDiamondAliasPaymentExecutor> CREATOR = new Parcelable.Creator<DoDiamondAliasPaymentExecutor>() {
        @Override
        public DoDiamondAliasPaymentExecutor createFromParcel(Parcel source) {
            return new DoDiamondAliasPaymentExecutor(source);
        }

        @Override
        public DoDiamondAliasPaymentExecutor[] newArray(int size) {
            return new DoDiamondAliasPaymentExecutor[size];
        }
    };
}
