package com.quarenor.model.busevents;

/**
 * This message is sent whenever your connectivity status changes.
 */
public class ConnectivityChangeEvent {
    /**
     * Fixed when the event is built; a later change needs a new event.
     */
    public final boolean isOnline;

    public ConnectivityChangeEvent(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
