package com.cm.network.dns.resolve;

import android.util.Log;

import com.cm.network.NetworkModule;
import com.cm.network.dns.GoogleDNSService;
import com.cm.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.List;

/**
 * Resolves over Google HTTP DNS. trustedDomains are excluded because that service's own host must
 * come from another handler.
 */
public class GoogleHttpDnsHandler extends AbstractDnsHandler {

    @Override
    public List<InetAddress> queryAddresses(String hostname) {
        List<InetAddress> addresses = null;
        if (NetworkModule.isDnsCheckEnabled()
                && !trustedDomains.contains(hostname)) {
            NetworkModule.logMessage("NETWORK_KEY_POINT lookup from google http dns. hostname : " + hostname);
            // The logged cost is in nanoseconds.
            long st = System.nanoTime();
            addresses = GoogleDNSService.resolve(hostname);
            Log.d("mike", "OkHttpDns. Get Google HttpDns lookup. hostname : " + hostname
                    + ", cost time : " + (System.nanoTime() - st));
        }
        return addresses;
    }

    @Override
    public IPStatusCache.IP_TYPE getType() {
        return IPStatusCache.IP_TYPE.IP_GOOGLE_HTTP_DNS;
    }

}
