/*
 * Supplies OkHttp with addresses for a hostname through handlers linked by setTarget in the order
 * cache, system, GA and Google HTTP DNS. Literal IP addresses skip the handlers. When the chain
 * returns null, the whole IP status cache and this hostname's connecting entry are cleared. If the
 * handlers collected any addresses, the hostname is blacklisted and those addresses are returned.
 */
package com.app.network.dns;

import com.app.network.NetworkModule;
import com.app.network.dns.resolve.AbstractDnsHandler;
import com.app.network.dns.resolve.CacheDnsHandler;
import com.app.network.dns.resolve.GADnsHandler;
import com.app.network.dns.resolve.GoogleHttpDnsHandler;
import com.app.network.dns.resolve.SystemDnsHandler;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    public static volatile OkHttpDns sInstance = null;
    public AbstractDnsHandler handlerChain = null;

    public OkHttpDns() {
        handlerChain = new CacheDnsHandler();
        AbstractDnsHandler systemDnsHandler = new SystemDnsHandler();
        AbstractDnsHandler gaDnsHandler = new GADnsHandler();
        AbstractDnsHandler googleHttpDnsHandler = new GoogleHttpDnsHandler();

        handlerChain.setTarget(systemDnsHandler);
        systemDnsHandler.setTarget(gaDnsHandler);
        gaDnsHandler.setTarget(googleHttpDnsHandler);
    }

    public static OkHttpDns getInstance() {
        // Double Checked Locking
        if (sInstance == null) {
            synchronized (OkHttpDns.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpDns();
                }
            }
        }

        return sInstance;
    }


    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        // getAllByName parses a literal IP without a DNS query, so numeric hosts never reach the
        // handlers.
        if (InetAddressValidator.isIpAddress(hostname)) {
            NetworkModule.log("NETWORK_KEY_POINT 直接用 IP 访问的请求, ip : " + hostname);
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }

        List<InetAddress> allHostAddress = new ArrayList<>();

        // allHostAddress is passed in for the chain to collect into, and it is read below only
        // when the result is null.
        List<InetAddress> result = handlerChain.resolve(hostname, allHostAddress);
        if (result == null) {
            NetworkModule.log("NETWORK_KEY_POINT 没有找到合适的 ip, 清理黑名单,清理 cache. hostname : " + hostname);
            IPStatusCache.getInstance().clear();
            // 这里要手动把连接 IP 缓存清除掉, 否则会一直使用这个地址, 直到过期
            ConnectingIPCache.getInstance().remove(hostname);

            // When no address was collected at all, resolution has failed outright, and OkHttp
            // receives that as an UnknownHostException.
            if(allHostAddress.isEmpty()){
                throw new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            }
            NetworkModule.log("NETWORK_KEY_POINT 所有DNS都已在黑名单, hostname : " + hostname);
            NetworkModule.addToBlacklist(hostname);

            return allHostAddress;
        }

        return result;
    }
}
