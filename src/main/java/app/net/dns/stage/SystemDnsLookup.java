/*
 * Chain stage that asks OkHttp's Dns.SYSTEM resolver and tags its results IP_SYSTEM.
 */
package app.net.dns.stage;

import com.app.network.dns.IPStatusCache;

import app.net.NetworkModule;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class SystemDnsLookup extends DnsLookupStrategy {
    @Override
    public IPStatusCache.IP_TYPE getIpType() {
        return IPStatusCache.IP_TYPE.IP_SYSTEM;
    }

    @Override
    public List<InetAddress> lookup(String hostName) {
        List<InetAddress> addresses = null;
        // Hosts in trustedHosts are always looked up here; any other host only when
        // NetworkModule.isFastFailEnabled() is true.
        if (NetworkModule.isFastFailEnabled() || trustedHosts.contains(hostName)) {
            NetworkModule.logInfo("NETWORK_KEY_POINT lookup from system dns. hostname : "
                    + hostName);

            final long startTs = System.nanoTime();
            try {
                addresses = Dns.SYSTEM.lookup(hostName);
                // Nanoseconds between the start timestamp and the end of the lookup.
                final long cost = System.nanoTime() - startTs;
                String message = "OkHttpDns. Get ip with System DNS lookup. "
                        + "hostname : " + hostName
                        + ", cost time : " + cost;
            } catch (UnknownHostException e) {
                // An unresolvable host leaves addresses null, so resolve hands the host to the
                // next stage.
                e.printStackTrace();
            }
        }
        return addresses;
    }
}
