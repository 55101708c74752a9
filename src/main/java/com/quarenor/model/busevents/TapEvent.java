package com.quarenor.model.busevents;

/**
 * Bus event for a tap.
 */
public class TapEvent extends BusEvent {

    /**
     * Creates a tap event with request id 0.
     */
    public TapEvent() {
        super(0);
    }

    /**
     * Creates a tap event for the given request id.
     */
    public TapEvent(int requestId) {
        super(requestId);
    }

    @Override
    public String toString() {
        // Uses the runtime simple class name, so subclasses print their own name.
        return "[" + getClass().getSimpleName() + ", requestid " + requestId + "]";
    }
}
