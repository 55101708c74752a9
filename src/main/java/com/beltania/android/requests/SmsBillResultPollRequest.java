/*
 * Poll request for an SMS billing result, carrying the next action and session id on top of
 * testMode.
 */
package com.beltania.android.requests;

public class SmsBillResultPollRequest extends ServerRequest {
    private com.beltania.android.NextAction action;
    /**
     * Zero until set; only these accessors are final, not the action ones.
     */
    private long sessionId;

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
}
