package com.cm.network.dns.resolve;

import android.util.Log;

import com.cm.network.NetworkModule;
import com.cm.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * Trusted domains always go through system DNS, even with heartbeat disabled, because the HTTP DNS
 * handler refuses them.
 */
public class SystemDnsHandler extends AbstractDnsHandler {

    @Override
    public List<InetAddress> queryAddresses(String hostname) {

        List<InetAddress> addresses = null;

        if (NetworkModule.isHeartbeatEnabled() || trustedDomains.contains(hostname)) {
            NetworkModule.logMessage("NETWORK_KEY_POINT lookup from system dns. hostname : " + hostname);
            long start = System.nanoTime();
            try {
                addresses = Dns.SYSTEM.lookup(hostname);
                Log.d("mike", "OkHttpDns. Get ip with System DNS lookup. hostname : " + hostname
                        + ", cost time : " + (System.nanoTime() - start));
            } catch (UnknownHostException e) {
                // An unresolved host yields null, so the next handler in the chain is tried.
                e.printStackTrace();
            }
        }

        return addresses;
    }

    @Override
    public IPStatusCache.IP_TYPE getType() {
        return IPStatusCache.IP_TYPE.IP_SYSTEM;
    }
}
