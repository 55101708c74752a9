/*
 * Remembers one resolved address per hostname for a limited time. put stamps each entry with
 * System.nanoTime under the lower-cased hostname. getAddress returns the address only while its
 * age stays within NetworkModule.getDnsCacheTimeout() and evicts it once that age is passed, and
 * remove drops an entry on demand. The map is a ConcurrentHashMap behind a lazily created
 * singleton.
 */
package com.app.network.dns;

import android.text.TextUtils;

import com.app.network.NetworkModule;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectingIPCache {
    // 在内存中缓存所有使用中的 IP
    public Map<String, CacheEntry> cacheMap = new ConcurrentHashMap<>();

    /**
     * volatile, so the double check below never sees a partly built instance.
     */
    public static volatile ConnectingIPCache sInstance;

    public static ConnectingIPCache getInstance() {
        // Double Checked Locking
        if (sInstance == null) {
            synchronized (ConnectingIPCache.class) {
                if (sInstance == null) {
                    sInstance = new ConnectingIPCache();
                }
            }
        }

        return sInstance;
    }

    private static class CacheEntry {
        public InetAddress address;
        public long nanoTime;
    }

    public void put(String hostname, InetAddress inetAddress) {
        if (hostname == null || inetAddress == null) {
            return;
        }

        if (TextUtils.isEmpty(hostname)) {
            return ;
        }

        NetworkModule.log("ConnectingIPCache. PUT dns cache. hostname : " + hostname + ", address : " + inetAddress.getHostAddress());
        CacheEntry entry = new CacheEntry();
        entry.address = inetAddress;
        entry.nanoTime = System.nanoTime();

        // Lower-casing here and in lookups lets hostnames match without regard to case, and a
        // later put replaces the earlier entry.
        cacheMap.put(hostname.toLowerCase(), entry);
    }

    public void clear() {
        cacheMap.clear();
    }

    public final InetAddress getAddress(String hostName) {
        if (TextUtils.isEmpty(hostName)) {
            return null;
        }

        hostName = hostName.toLowerCase();
        CacheEntry entry;
        if (cacheMap.containsKey(hostName)) {
            if ((entry = cacheMap.get(hostName)) != null) {
                long nanoTime = entry.nanoTime;
                long timeout = System.nanoTime() - nanoTime;
                // The timeout is compared with an age in nanoseconds, so it is read in that unit;
                // an age equal to the timeout still counts as fresh.
                if (timeout <= NetworkModule.getDnsCacheTimeout()) {
                    return entry.address;
                }
                // The two-argument remove deletes only this stale entry, so an entry that another
                // thread put in meanwhile stays.
                cacheMap.remove(hostName, entry);
            }
        }

        return null;
    }

    public String getHostAddress(String hostname) {
        InetAddress address = getAddress(hostname);
        return address != null ? address.getHostAddress() : null;
    }

    public void remove(String hostname) {
        if (hostname == null || TextUtils.isEmpty(hostname)) {
            return;
        }

        NetworkModule.log("ConnectingIPCache. Remove DNS cache : " + hostname);
        cacheMap.remove(hostname.toLowerCase());
    }
}
