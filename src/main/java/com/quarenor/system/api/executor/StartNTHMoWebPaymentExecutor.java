/*
 * Sends a phone number, an order id and a terms-checkbox flag to the authorized
 * "nth.startNthMoWebPayment" method. The resulting NTHStartResponse is returned in a Bundle under
 * RESPONSE_RESULT. The three values are fixed at construction and are the only parceled state.
 * They are written and read in the same order, so the executor keeps its values when it is rebuilt
 * from a Parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.constant.NTHStartResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class StartNTHMoWebPaymentExecutor extends  Executor {

    /**
     * Bundle key under which execute stores the serialized NTHStartResponse.
     */
    public static final String RESPONSE_RESULT = "RESPONSE_RESULT";

    private final String mPhonenumber;
    private final String mOrderid;
    private final boolean mTermscheckbox;

    public StartNTHMoWebPaymentExecutor(String phonenumber, String orderid, boolean termscheckbox) {
        super();
        mPhonenumber = phonenumber;
        mOrderid = orderid;
        mTermscheckbox = termscheckbox;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException, RemoteException, OperationApplicationException {

        // Keys are the server's parameter names; the boolean goes into the map autoboxed as a
        // Boolean.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phoneNumber", mPhonenumber);
        params.put("orderId", mOrderid);
        params.put("termsCheckbox", mTermscheckbox);

        NTHStartResponse result = manager.executeSingleAuthorized("nth.startNthMoWebPayment", params, NTHStartResponse.class);

        Bundle bundle = new Bundle();
        // Stored with putSerializable, so NTHStartResponse must be Serializable to be placed in
        // the Bundle.
        bundle.putSerializable(RESPONSE_RESULT, result);

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPhonenumber);
        dest.writeString(mOrderid);
        // The flag is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (mTermscheckbox ? 1 : 0));
    }

    /**
     * Reads in the order writeToParcel wrote: phone number, order id, then the flag byte.
     * Reordering either side would swap the two strings or misread the flag.
     */
    private StartNTHMoWebPaymentExecutor(Parcel in) {
        mPhonenumber = in.readString();
        mOrderid = in.readString();
        mTermscheckbox = in.readByte() != 0;
    }

    public static Parcelable.Creator<StartNTHMoWebPaymentExecutor> CREATOR = new Parcelable.Creator<StartNTHMoWebPaymentExecutor>() {
        @Override
        public StartNTHMoWebPaymentExecutor createFromParcel(Parcel source) {
            return new StartNTHMoWebPaymentExecutor(source);
        }

        @Override
        public StartNTHMoWebPaymentExecutor[] newArray(int size) {
            return new StartNTHMoWebPaymentExecutor[size];
        }
    };
}
