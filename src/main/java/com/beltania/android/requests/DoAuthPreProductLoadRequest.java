/*
 * Request sent before a product loads, carrying product id, session id and hs, plus testMode from
 * ServerRequest.
 */
package com.beltania.android.requests;

public class DoAuthPreProductLoadRequest extends ServerRequest {
    /**
     * Both ids are longs defaulting to zero, so a request sent before the setters run carries
     * zeros.
     */
    private long productId;
    private long sessionId;
    private String hs;

    public final long getProductId() {
        return this.productId;
    }

    public final void setProductId(long j) {
        this.productId = j;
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
