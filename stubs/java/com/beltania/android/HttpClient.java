package com.beltania.android;

import java.io.InputStream;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
public final class HttpClient {
    /** No billing server: every request goes unanswered (null), which the workers report as a timeout. */
    public static InputStream request(String headers, String json, String url, String method, boolean customUrl, BillingManager manager) {
        return null;
    }

    public static void send(String headers, String json, String url, String method, boolean customUrl, BillingManager manager) {
        request(headers, json, url, method, customUrl, manager);
    }
}
