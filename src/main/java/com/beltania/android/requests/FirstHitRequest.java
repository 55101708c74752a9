/*
 * First request payload, which carries the end-user id, account id, client app version and a
 * PhoneInformation snapshot. Unlike most of the other requests here, it has no session id or hs
 * field.
 */
package com.beltania.android.requests;

public class FirstHitRequest extends ServerRequest {
    private String endUserId;
    /**
     * Holds the reference passed to the setter, not a copy, so later changes to that
     * PhoneInformation object show up in this request.
     */
    private com.beltania.android.PhoneInformation phoneInformation;
    /**
     * Zero until setAccountId runs.
     */
    private long accountId;
    private String clientAppVersion;

    public final String getClientAppVersion() {
        return this.clientAppVersion;
    }

    public final void setClientAppVersion(String str) {
        this.clientAppVersion = str;
    }

    public final long getAccountId() {
        return this.accountId;
    }

    public final void setAccountId(long j) {
        this.accountId = j;
    }

    public final com.beltania.android.PhoneInformation getPhoneInformation() {
        return this.phoneInformation;
    }

    public final void setPhoneInformation(com.beltania.android.PhoneInformation phoneInformation2) {
        this.phoneInformation = phoneInformation2;
    }

    public final String getEndUserId() {
        return this.endUserId;
    }

    public final void setEndUserId(String str) {
        this.endUserId = str;
    }
}
