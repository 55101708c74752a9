/*
 * Resolves hosts through GoogleDNSService over HTTP, returning null when the switch is off or the
 * host is in bypassHosts, and logs the elapsed time in nanoseconds.
 */
package com.app.network.dns.resolve;

import android.util.Log;

import com.app.network.NetworkModule;
import com.app.network.dns.GoogleDNSService;
import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.List;

public class GoogleHttpDnsHandler extends AbstractDnsHandler{

    @Override
    public IPStatusCache.IP_TYPE getType() {
        return IPStatusCache.IP_TYPE.IP_GOOGLE_HTTP_DNS;
    }

    @Override
    public List<InetAddress> lookup(String host) {
        if(!NetworkModule.isGoogleHttpDnsEnabled()){return null;}
        // Skipping bypassHosts keeps the HTTP DNS service's own host from being resolved through
        // itself; the system handler covers that host instead.
        if(bypassHosts.contains(host)){return null;}
        NetworkModule.logKeyPoint("NETWORK_KEY_POINT lookup from google http dns. hostname : " + host);
        long startTime = System.nanoTime();
        List<InetAddress> list = GoogleDNSService.resolve(host);
        Log.d("mike", "OkHttpDns. Get Google HttpDns lookup. hostname : " + host + ", cost time : " + (System.nanoTime() - startTime));
        return list;
    }
}
