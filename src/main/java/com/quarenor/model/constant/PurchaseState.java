package com.quarenor.model.constant;

/**
 * Compare with equals, because a state string read from storage or the network is not these same
 * instances.
 */
public class PurchaseState {
    /* The purchase state of an entitlement. */
    public static final String PENDING = "PENDING";
    public static final String DONE = "DONE";
}
