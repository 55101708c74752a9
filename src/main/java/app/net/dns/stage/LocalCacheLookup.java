/*
 * Chain stage that turns a host address held in DnsCache into InetAddress objects, tagged
 * IP_LOCAL_CACHE.
 */
package app.net.dns.stage;

import com.app.network.dns.IPStatusCache;

import app.net.NetworkModule;
import app.net.dns.DnsCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class LocalCacheLookup extends DnsLookupStrategy {

    @Override
    public IPStatusCache.IP_TYPE getIpType() {
        return IPStatusCache.IP_TYPE.IP_LOCAL_CACHE;
    }

    @Override
    public List<InetAddress> lookup(final String host) {
        List<InetAddress> addresses = null;
        // Consulted only when NetworkModule.isPingEnabled(); otherwise null is returned and
        // resolve moves on.
        if (NetworkModule.isPingEnabled()) {
            NetworkModule.logInfo("NETWORK_KEY_POINT lookup from dns local cache. hostname : "
                    + host);
            String ipAndPort;
            ipAndPort = DnsCache.getInstance().getCachedHostAddress(host);
            if (ipAndPort != null) {
                try {
                    // getAllByName converts the cached string; if it throws, the stack trace is
                    // printed and addresses stays null, so the next stage is tried.
                    InetAddress[] inetAddressArray = InetAddress.getAllByName(ipAndPort);
                    addresses = Arrays.asList(inetAddressArray);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }

        return addresses;
    }
}
