/*
 * Request for full product details by product id and session id, with an optional entered msisdn
 * and hs.
 */
package com.beltania.android.requests;

public class FullProductDetailsRequest extends ServerRequest {
    private long productId;
    private long sessionId;
    /**
     * Separate from PhoneInformation.msisdn; the request carries only what this setter receives,
     * and null if it is never called.
     */
    private String enteredMsisdn;
    private String hs;

    public final long getProductId() {
        return this.productId;
    }

    public final void setProductId(long j) {
        this.productId = j;
    }

    public String getEnteredMsisdn() {
        return this.enteredMsisdn;
    }

    public void setEnteredMsisdn(String str) {
        this.enteredMsisdn = str;
    }

    public final long getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(long j) {
        this.sessionId = j;
    }

    public String getHs() {
        return this.hs;
    }

    public void setHs(String str) {
        this.hs = str;
    }
}
