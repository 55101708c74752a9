/*
 * Serves OkHttp hostname lookups through a chain of handlers linked by setTarget: cache, system
 * DNS, GA DNS, then Google HTTP DNS. Literal IPs skip the chain. When the chain returns null, the
 * IP blacklist and this host's connecting-IP cache entry are cleared before either the addresses
 * left in blockedBuffer are returned or UnknownHostException is thrown.
 */
package com.cm.network.dns;

import com.cm.network.NetworkModule;
import com.cm.network.dns.resolve.AbstractDnsHandler;
import com.cm.network.dns.resolve.CacheDnsHandler;
import com.cm.network.dns.resolve.GADnsHandler;
import com.cm.network.dns.resolve.GoogleHttpDnsHandler;
import com.cm.network.dns.resolve.SystemDnsHandler;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {

    public static volatile OkHttpDns sInstance = null;

    public static OkHttpDns getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpDns.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpDns();
                }
            }
        }
        return sInstance;
    }

    public AbstractDnsHandler dnsChain = null;

    public OkHttpDns() {
        dnsChain = new CacheDnsHandler();
        AbstractDnsHandler sysDnsHandler = new SystemDnsHandler();
        AbstractDnsHandler gaDnsHandler = new GADnsHandler();
        AbstractDnsHandler googleHttpDnsHandler = new GoogleHttpDnsHandler();
        dnsChain.setTarget(sysDnsHandler);
        sysDnsHandler.setTarget(gaDnsHandler);
        gaDnsHandler.setTarget(googleHttpDnsHandler);

    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // When InetAddressValidator.Tg accepts the hostname, it is resolved directly by
        // getAllByName without consulting the chain or the caches.
        if (InetAddressValidator.Tg(hostname)) {
            NetworkModule.logMessage("NETWORK_KEY_POINT 直接用 IP 访问的请求, ip : " + hostname);
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }

        // Handed to the chain, which may fill it; its contents become the fallback answer when the
        // chain returns null.
        List<InetAddress> blockedBuffer = new ArrayList<InetAddress>();

        List<InetAddress> available = dnsChain.lookup(hostname, blockedBuffer);
        if (available == null) {
            //==========================DNS 全挂==========================//
            NetworkModule.logMessage("NETWORK_KEY_POINT 没有找到合适的 ip, 清理黑名单,清理 cache. hostname : " + hostname);
            // Clearing happens before the throw as well, so the next lookup starts with no blocked
            // IPs for any host and no cached IP for this one.
            IPStatusCache.getInstance().clear();// 清理黑名单
            ConnectingIPCache.getInstance().remove(hostname);// 清理 cache
            if (blockedBuffer.isEmpty()) {
                throw new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            }

            NetworkModule.logMessage("NETWORK_KEY_POINT 所有DNS都已在黑名单, hostname : " + hostname);
            NetworkModule.reportEvent(hostname);
            return blockedBuffer;
        }

        return available;
    }

}
