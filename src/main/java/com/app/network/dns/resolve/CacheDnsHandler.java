/*
 * Resolves a host from the address that ConnectingIPCache stores for it, tagging results as
 * local-cache entries. It returns null when the feature switch is off, nothing is cached, or
 * resolving the stored value fails, so the chain falls through to the next handler.
 */
package com.app.network.dns.resolve;

import com.app.network.NetworkModule;
import com.app.network.dns.ConnectingIPCache;
import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class CacheDnsHandler extends AbstractDnsHandler{

    @Override
    public List<InetAddress> lookup(String host) {
        if(!NetworkModule.isLocalCacheDnsEnabled()){return null;}
        NetworkModule.logKeyPoint("NETWORK_KEY_POINT lookup from dns local cache. hostname : " + host);
        List<InetAddress> list = null;
        String hostAddress = ConnectingIPCache.getInstance().getHostAddress(host);
        if(hostAddress != null){
            try {
                // A failure is only printed, and list stays null.
                list = Arrays.asList(InetAddress.getAllByName(hostAddress));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public IPStatusCache.IP_TYPE getType() {
        return IPStatusCache.IP_TYPE.IP_LOCAL_CACHE;
    }

}
