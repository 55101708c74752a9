/*
 * Chains DNS resolvers: each handler tries its own lookup and passes the host to the next handler
 * when it yields nothing usable. resolve records every address a lookup returns in IPStatusCache
 * and the caller's cachedList, then removes addresses the status cache reports as blocked for that
 * host. mTarget, set through setTarget, links to the next handler, and a null target ends the
 * chain.
 */
package com.app.network.dns.resolve;

import android.util.Log;

import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDnsHandler {
    public AbstractDnsHandler mTarget;

    public boolean isEnabled() {
        return true;
    }

    public abstract List<InetAddress> lookup(String host);

    public abstract IPStatusCache.IP_TYPE getType();

    /**
     * Hosts that the HTTP DNS handler skips and that the system handler resolves even when system
     * DNS is disabled.
     */
    public static final List<String> bypassHosts = new ArrayList();
    static {
        bypassHosts.add("dns.google.com");
    }

    public void setTarget(AbstractDnsHandler target){
        this.mTarget = target;
    }

    /**
     * An empty filtered result becomes null so the next handler is tried; cachedList must be
     * non-null and mutable whenever a lookup returns a list.
     */
    public final List<InetAddress> resolve(String host, List<InetAddress> cachedList){
        List<InetAddress> list = isEnabled() ? lookup(host) : null;
        cacheAddresses(host,list, getType(),cachedList);
        if (list != null) {
            int size = list.size();
            // The list is copied because lookups may return fixed-size Arrays.asList lists, on
            // which remove would throw.
            list = new ArrayList(list);
            // The loop walks from the end so removals do not shift entries not yet checked.
            for (int idx = size - 1; idx >= 0; idx--) {
                InetAddress address = list.get(idx);
                // drop addresses the status cache marks as unusable for this host
                if (IPStatusCache.getInstance().isIpBlocked(host, address.getHostAddress())) {
                    list.remove(address);
                }
            }
        }
        if (list != null && list.size() == 0) {
            list = null;
        }
        if (list == null && mTarget != null) {
            list = mTarget.resolve(host, cachedList);
        }
        return list;
    }

    public void cacheAddresses(String host,List<InetAddress> list, IPStatusCache.IP_TYPE ip_type, List<InetAddress> cachedList) {
        if(list == null){return;}
        for (InetAddress address : list) {
            Log.d("mike", "AbstractDnsHandler. From " + ip_type.toString() +", lookup ip address : " + address.getHostAddress());
            IPStatusCache.getInstance().putIp(host, address.getHostAddress(),ip_type);
            cachedList.add(address);
        }
    }

}
