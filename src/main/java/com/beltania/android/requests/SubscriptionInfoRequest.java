/*
 * Asks for subscription info using session id, installation id and hs; here sessionId is a String,
 * unlike the long used by other requests.
 */
package com.beltania.android.requests;

public class SubscriptionInfoRequest extends ServerRequest {
    private String hs;
    private String sessionId;
    /**
     * Separate from PhoneInformation.installationId, so the caller has to copy the value across.
     */
    private String installationId;

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public String getHs() {
        return this.hs;
    }

    public void setHs(String str) {
        this.hs = str;
    }

    public String getInstallationId() {
        return this.installationId;
    }

    public void setInstallationId(String str) {
        this.installationId = str;
    }
}
