package com.beltania.android;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
public final class HsBuilder {
    public static String buildHs(String installationId, String secret, String salt) {
        return BillingHelper2.computeHs(installationId, secret, salt);
    }
}
