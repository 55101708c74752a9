/*
 * Implements OkHttp's Dns through a chain of lookup stages: local cache, system DNS, GaLookup,
 * then Google HTTP DNS. IP literals skip the chain. When the chain returns null, the IP status
 * cache and this host's DnsCache entry are cleared. Any addresses the chain left in the collecting
 * list are then returned as a last resort; if there are none, UnknownHostException is thrown.
 */
package app.net.dns;

import app.net.NetworkModule;
import app.net.dns.stage.DnsLookupStrategy;
import app.net.dns.stage.GaLookup;
import app.net.dns.stage.GoogleHttpDnsLookup;
import app.net.dns.stage.LocalCacheLookup;
import app.net.dns.stage.SystemDnsLookup;

import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class DnsResolver implements Dns {
    public static volatile DnsResolver instance = null;

    public DnsLookupStrategy resolverChain =null;

    public DnsResolver() {
        resolverChain = new LocalCacheLookup();
        DnsLookupStrategy system = new SystemDnsLookup();
        DnsLookupStrategy ga = new GaLookup();
        GoogleHttpDnsLookup googleHttp = new GoogleHttpDnsLookup();

        // These setNext links decide which stage follows which.
        resolverChain.setNext(system);
        system.setNext(ga);
        ga.setNext(googleHttp);
    }

    public static DnsResolver getInstance() {
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new DnsResolver();
                }
            }
        }

        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (IpLiteralChecker.isIpLiteral(hostname)) {
            NetworkModule.logInfo("NETWORK_KEY_POINT 直接用 IP 访问的请求, ip : " + hostname);
            // For a literal, getAllByName parses the address without a network lookup.
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }

        List<InetAddress> list = new ArrayList<>();
        // list is passed into the chain so stages can leave addresses in it even when the chain's
        // result is null.
        List<InetAddress> addresses = resolverChain.resolve(hostname, list);
        if (addresses != null) return addresses;

        NetworkModule.logInfo("NETWORK_KEY_POINT 没有找到合适的 ip, 清理黑名单,清理 cache. hostname : " + hostname);
        IPStatusCache.getInstance().clearCache();
        DnsCache.getInstance().remove(hostname);

        if (!list.isEmpty()) {
            NetworkModule.logInfo("NETWORK_KEY_POINT 所有DNS都已在黑名单, hostname : " + hostname);
            NetworkModule.reportLaunch(hostname);
            return list;
        } else {
            throw new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
        }
    }
}
