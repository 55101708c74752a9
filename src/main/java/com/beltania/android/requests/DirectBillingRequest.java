/*
 * Request submitting direct billing details: next action, session id, msisdn, pin and hs, plus
 * testMode from ServerRequest.
 */
package com.beltania.android.requests;

public class DirectBillingRequest extends ServerRequest {
    private com.beltania.android.NextAction action;
    private long sessionId;
    /**
     * msisdn and pin are plain strings stored as given, so leading zeros and formatting are kept.
     */
    private String msisdn;
    private String pin;
    /**
     * Set separately from the other fields; nothing here derives it from them.
     */
    private String hs;

    public com.beltania.android.NextAction getAction() {
        return this.action;
    }

    public void setAction(com.beltania.android.NextAction nextAction) {
        this.action = nextAction;
    }

    public final long getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(long j) {
        this.sessionId = j;
    }

    public String getMsisdn() {
        return this.msisdn;
    }

    public void setMsisdn(String str) {
        this.msisdn = str;
    }

    public String getPin() {
        return this.pin;
    }

    public void setPin(String str) {
        this.pin = str;
    }

    public String getHs() {
        return this.hs;
    }

    public void setHs(String str) {
        this.hs = str;
    }
}
