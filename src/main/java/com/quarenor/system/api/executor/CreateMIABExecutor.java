/*
 * Sends a message and an amount to the server in one authorized request and reports the outcome in
 * a Bundle. Success and reason are always returned. Item id, credits needed, bottles sent and
 * total bottles are added only when the response carries an item id. Message and amount are the
 * only state and are preserved through a Parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.CreateMIABResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class CreateMIABExecutor extends Executor {

    public static final String RESULT_BOTTLES_SENT = "RESULT_BOTTLES_SENT";
    public static final String RESULT_BOTTLES_TOTAL = "RESULT_BOTTLES_TOTAL";

    public static Parcelable.Creator<CreateMIABExecutor> CREATOR
            = new Parcelable.Creator<CreateMIABExecutor>() {
        public CreateMIABExecutor createFromParcel(final Parcel in) {
            return new CreateMIABExecutor(in);
        }

        public CreateMIABExecutor[] newArray(final int size) {
            return new CreateMIABExecutor[size];
        }
    };
    public static final String REASON_NOT_ALL_SENT = "not all sent";
    private final String mMessage;
    private final int mAmount;

    public CreateMIABExecutor(final String message, final int amount) {

        mMessage = message;
        mAmount = amount;
    }

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {
        final Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("message", mMessage);
        requestParams.put("amount", mAmount);
        final CreateMIABResponse apiResponse = manager.executeSingleAuthorized("Miab.create",
                requestParams, CreateMIABResponse.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, apiResponse.isSuccess());
        // The reason is stored whatever the success flag is.
        bundle.putString(RESULT_REASON, apiResponse.getReason());
        // Without an item id none of the four detail keys are set. Callers must check for
        // RESULT_ITEM_ID before reading the others.
        if(apiResponse.getItemid() != null ) {
            bundle.putLong(RESULT_ITEM_ID, apiResponse.getItemid());
            bundle.putLong(RESULT_CREDITS_NEEDED, apiResponse.getNeededCredits());
            bundle.putInt(RESULT_BOTTLES_SENT, apiResponse.getBottlesSent());
            bundle.putInt(RESULT_BOTTLES_TOTAL, apiResponse.getTotalBottles());
        }
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The message is written first and then the amount; the private constructor reads them in
        // this order.
        dest.writeString(mMessage);
        dest.writeInt(mAmount);
    }

    private CreateMIABExecutor(final Parcel in) {
        mMessage = in.readString();
        mAmount = in.readInt();
    }
}
