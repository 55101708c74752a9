package com.cm.network.dns.resolve;

import com.cm.network.NetworkModule;
import com.cm.network.dns.ConnectingIPCache;
import com.cm.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * 从本地dns缓存中lookup IP。
 */
public class CacheDnsHandler extends AbstractDnsHandler {

    /**
     * Only used when IPv6 is enabled. The cached string is parsed with getAllByName. Any failure
     * leaves null, which passes the lookup to the next handler.
     */
    @Override
    public List<InetAddress> queryAddresses(String hostname) {
        List<InetAddress> addresses = null;
        if (NetworkModule.isIpv6Enabled()) {
            NetworkModule.logMessage("NETWORK_KEY_POINT lookup from dns local cache. hostname : " + hostname);
            String ipCache = ConnectingIPCache.getInstance().getAddressString(hostname);
            if (ipCache != null) {
                try {
                    addresses = Arrays.asList(InetAddress.getAllByName(ipCache));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }
        return addresses;
    }

    @Override
    public IPStatusCache.IP_TYPE getType() {
        return IPStatusCache.IP_TYPE.IP_LOCAL_CACHE;
    }

}
