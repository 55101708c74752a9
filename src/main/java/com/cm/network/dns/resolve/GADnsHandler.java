package com.cm.network.dns.resolve;

import com.cm.common.util.DomainTypeUtil;
import com.cm.network.NetworkModule;
import com.cm.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Returns fixed addresses for GA domains. They match GAIpAddress.ipAddresses and must be edited in
 * both places.
 */
public class GADnsHandler extends AbstractDnsHandler {

    @Override
    public List<InetAddress> queryAddresses(String hostname) {
        List<InetAddress> addresses = null;
        if (NetworkModule.isEnabled() && DomainTypeUtil.isGaDomain(hostname)) {
            NetworkModule.logMessage("NETWORK_KEY_POINT lookup from ga ip. hostname : " + hostname);
            try {
                // Both are IP literals, so getByName parses them without a network query.
                addresses = Arrays.asList(
                        InetAddress.getByName("203.0.113.10"),
                        InetAddress.getByName("203.0.113.20"));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        return addresses;
    }

    @Override
    public IPStatusCache.IP_TYPE getType() {
        return IPStatusCache.IP_TYPE.IP_GA;
    }

}
