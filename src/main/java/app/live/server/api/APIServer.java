package app.live.server.api;

import app.hostcheck.HostUrls;

/**
 * Server addresses the pay requests name: the payment server is the SDK's API host, as for the
 * older pay API (PayServerAPI_OLD).
 */
public class APIServer {

    public static String getMoneyUrl() {
        return HostUrls.getApiUrl();
    }
}
