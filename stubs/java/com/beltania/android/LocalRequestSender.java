package com.beltania.android;

import com.beltania.android.requests.ServerRequest;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
public final class LocalRequestSender {
    /** The LOCAL environment's test server is not part of the app: no answer (null), which the workers report as a failure. */
    public static <T> T send(ServerRequest request) {
        return null;
    }

    public static <T> T sendRequest(ServerRequest request) {
        return send(request);
    }
}
