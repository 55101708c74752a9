/*
 * For hosts that DomainTypeUtil classes as GA domains, returns two fixed addresses instead of
 * querying a resolver, tagged as IP_GA. Other hosts, or a disabled switch, yield null.
 */
package com.app.network.dns.resolve;

import com.app.common.util.DomainTypeUtil;
import com.app.network.NetworkModule;
import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class GADnsHandler extends AbstractDnsHandler{

    @Override
    public IPStatusCache.IP_TYPE getType() {
        return IPStatusCache.IP_TYPE.IP_GA;
    }

    @Override
    public List<InetAddress> lookup(String host){
        if(!NetworkModule.isGaIpDnsEnabled()){return null;}
        if(!DomainTypeUtil.isGaDomain(host)){return null;}
        NetworkModule.logKeyPoint("NETWORK_KEY_POINT lookup from ga ip. hostname : " + host);
        List<InetAddress> list = null;
        try {
            // getByName parses literal IPv4 strings without a DNS query; the same two literals
            // also appear in GAIpAddress.
            list = Arrays.asList(InetAddress.getByName("13.248.151.33"), InetAddress.getByName("76.223.18.199"));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return list;
    }
}
