/*
 * Resolves hosts with OkHttp's Dns.SYSTEM, tags the results as IP_SYSTEM and logs the lookup time
 * in nanoseconds. An UnknownHostException is printed and yields null.
 */
package com.app.network.dns.resolve;

import android.util.Log;

import com.app.network.NetworkModule;
import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class SystemDnsHandler extends AbstractDnsHandler {

    @Override
    public IPStatusCache.IP_TYPE getType() {
        return IPStatusCache.IP_TYPE.IP_SYSTEM;
    }

    @Override
    public List<InetAddress> lookup(String host) {
        // A bypassed host is still looked up here when system DNS is disabled, so it stays
        // resolvable without HTTP DNS.
        if(!NetworkModule.isSystemDnsEnabled() && !bypassHosts.contains(host)){return null;}
        NetworkModule.logKeyPoint("NETWORK_KEY_POINT lookup from system dns. hostname : " + host);
        long startTime = System.nanoTime();
        List<InetAddress> list = null;
        try {
            list = Dns.SYSTEM.lookup(host);
            Log.d("mike", "OkHttpDns. Get ip with System DNS lookup. hostname : " + host + ", cost time : " + (System.nanoTime() - startTime));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return list;
    }

}
