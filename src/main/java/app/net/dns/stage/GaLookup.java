/*
 * Chain stage tagged IP_GA whose lookup always returns null, so resolve records nothing here and
 * passes the host to next.
 */
package app.net.dns.stage;

import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.List;

public class GaLookup extends DnsLookupStrategy {
    @Override
    public IPStatusCache.IP_TYPE getIpType() {
        return IPStatusCache.IP_TYPE.IP_GA;
    }

    @Override
    public List<InetAddress> lookup(String hostName) {
        return null;
    }

}
