package com.quarenor.model.busevents;

/**
 * Bus event to indicate that a communication request failed because we seem to be offline.
 */
public class CommOfflineEvent extends BusEvent {

    /**
     * The constructor accepts null here, and toString prints only the request id.
     */
    public final Exception exception;

    public CommOfflineEvent(int requestId, Exception ex) {
        super(requestId);
        this.exception = ex;
    }

    @Override
    public String toString() {
        return "[CommOfflineEvent, " + requestId +"]";
    }
}
