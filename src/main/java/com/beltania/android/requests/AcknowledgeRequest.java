/*
 * Request body acknowledging a result to the server, with session id, a boolean status, a
 * free-text comment, a client transaction id and hs, plus testMode inherited from ServerRequest.
 */
package com.beltania.android.requests;

public class AcknowledgeRequest extends ServerRequest{
    /**
     * A long here, while SubscriptionInfoRequest keeps sessionId as a String, so copying between
     * them needs a conversion.
     */
    private long sessionId;
    /**
     * Defaults to false, so an acknowledgement built without setAckStatus reports false.
     */
    private boolean ackStatus;
    private String comment;
    private String clientTransactionId;
    private String hs;

    public void setClientTransactionId(String str) {
        this.clientTransactionId = str;
    }

    public String getClientTransactionId() {
        return this.clientTransactionId;
    }

    public boolean isAckStatus() {
        return this.ackStatus;
    }

    public void setAckStatus(boolean z) {
        this.ackStatus = z;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String str) {
        this.comment = str;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(long j) {
        this.sessionId = j;
    }

    public String getHs() {
        return this.hs;
    }

    public void setHs(String str) {
        this.hs = str;
    }
}
