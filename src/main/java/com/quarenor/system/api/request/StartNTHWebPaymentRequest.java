/*
 * Starts a payment through the "nth.startNthWebPayment" API method, sending a phone number, an
 * order id and a terms-checkbox flag, and returns the parsed NTHStartResponse in a Bundle. The
 * values are set once at construction or from a Parcel, and executeRequest only reads them. The
 * parcel layout is two strings followed by one byte, in that order.
 */
package com.quarenor.system.api.request;

import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.constant.NTHStartResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class StartNTHWebPaymentRequest extends Request {

    /**
     * Key for the NTHStartResponse in the returned bundle; the response must be fetched with
     * getSerializable.
     */
    public static final String RESPONSE_RESULT = "RESPONSE_RESULT";

    private final String mPhonenumber;
    private final String mOrderid;
    private final boolean mTermscheckbox;

    public StartNTHWebPaymentRequest(String phonenumber, String orderid, boolean termscheckbox) {
        this.mPhonenumber = phonenumber;
        this.mOrderid = orderid;
        this.mTermscheckbox = termscheckbox;
    }

    @Override
    public Bundle executeRequest() throws ApiException, RemoteException, OperationApplicationException {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", mPhonenumber);
        params.put("orderId", mOrderid);
        params.put("termsCheckbox", mTermscheckbox);

        // An ApiException thrown here is not caught, so callers get either the exception or a
        // bundle holding a response, never both.
        NTHStartResponse response = api.executeSingle("nth.startNthWebPayment", params, NTHStartResponse.class);
        Bundle resultBundle = new Bundle();
        resultBundle.putSerializable(RESPONSE_RESULT, response);
        return resultBundle;
    }

    public static Parcelable.Creator<StartNTHWebPaymentRequest> CREATOR = new Parcelable.Creator<StartNTHWebPaymentRequest>() {
        @Override
        public StartNTHWebPaymentRequest createFromParcel(Parcel source) {
            return new StartNTHWebPaymentRequest(source);
        }

        @Override
        public StartNTHWebPaymentRequest[] newArray(int size) {
            return new StartNTHWebPaymentRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPhonenumber);
        dest.writeString(this.mOrderid);
        // true becomes byte 1 and false byte 0; the Parcel constructor maps any non-zero byte back
        // to true.
        dest.writeByte(this.mTermscheckbox ? (byte) 1 : (byte) 0);
    }

    /**
     * Field reads must mirror writeToParcel exactly: phone number, then order id, then the flag
     * byte.
     */
    private StartNTHWebPaymentRequest(Parcel in) {
        this.mPhonenumber = in.readString();
        this.mOrderid = in.readString();
        this.mTermscheckbox = in.readByte() != 0;
    }
}
