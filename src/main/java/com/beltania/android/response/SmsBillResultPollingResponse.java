package com.beltania.android.response;

/**
 * Holds a status code and a billing success flag on top of the shared response fields; these read
 * 0 and false until set, and the flag's accessors are final.
 */
public class SmsBillResultPollingResponse extends ServerResponse {

    private int statusCode;
    private boolean billingSuccess;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setBillingSuccess(boolean billingSuccess) {
        this.billingSuccess = billingSuccess;
    }

    public final boolean isBillingSuccess() {
        return billingSuccess;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
