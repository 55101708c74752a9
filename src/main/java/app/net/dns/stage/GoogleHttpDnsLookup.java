/*
 * Chain stage that queries GoogleDnsResolver and tags its results IP_GOOGLE_HTTP_DNS.
 */
package app.net.dns.stage;

import com.app.network.dns.IPStatusCache;

import app.net.NetworkModule;
import app.net.dns.GoogleDnsResolver;

import java.net.InetAddress;
import java.util.List;

public class GoogleHttpDnsLookup extends DnsLookupStrategy {

    @Override
    public IPStatusCache.IP_TYPE getIpType() {
        return IPStatusCache.IP_TYPE.IP_GOOGLE_HTTP_DNS;
    }

    @Override
    public List<InetAddress> lookup(String hostName) {
        // Runs only when NetworkModule.isRetryEnabled() holds and the host is not in trustedHosts;
        // otherwise null makes resolve move to the next stage.
        if (NetworkModule.isRetryEnabled() && !trustedHosts.contains(hostName)) {
            NetworkModule.logInfo("NETWORK_KEY_POINT lookup from google http dns. hostname : "
                    + hostName);
            final long startTs = System.nanoTime();
            List<InetAddress> addresses = GoogleDnsResolver.resolve(hostName);
            // Elapsed time in nanoseconds, from System.nanoTime.
            final long cost = System.nanoTime() - startTs;
            String message = "OkHttpDns. Get Google HttpDns lookup. "
                    + "hostname : " + hostName
                    + ", cost time : " + cost;
            // The resolver's list is returned as is; resolve copies it before removing blocked
            // addresses.
            return addresses;
        }

        return null;
    }
}
