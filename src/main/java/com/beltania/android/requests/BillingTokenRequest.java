/*
 * Request carrying a billing-token step: the session id, the next action, a raw token response
 * string and hs, plus testMode from ServerRequest.
 */
package com.beltania.android.requests;

public class BillingTokenRequest extends ServerRequest{
    private long sessionId;
    /**
     * Written as a fully qualified name because this file has no import for NextAction.
     */
    private com.beltania.android.NextAction action;
    /**
     * Held as a raw string; no parsing happens here.
     */
    private String freshTokenResponse;
    private String hs;

    public long getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(long j) {
        this.sessionId = j;
    }

    public com.beltania.android.NextAction getAction() {
        return this.action;
    }

    public void setAction(com.beltania.android.NextAction nextAction) {
        this.action = nextAction;
    }

    public String getFreshTokenResponse() {
        return this.freshTokenResponse;
    }

    public void setFreshTokenResponse(String str) {
        this.freshTokenResponse = str;
    }

    public String getHs() {
        return this.hs;
    }

    public void setHs(String str) {
        this.hs = str;
    }
}
