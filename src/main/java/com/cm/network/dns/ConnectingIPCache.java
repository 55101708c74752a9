/*
 * Maps each hostname to an address stamped with the time it was stored; entries older than
 * NetworkModule.getTimeoutNanos count as absent. Hostnames are lowercased on get, put and remove
 * so case variants share one entry. The single instance comes from getInstance, and the
 * ConcurrentHashMap lets threads share it.
 */
package com.cm.network.dns;

import android.text.TextUtils;

import com.cm.network.NetworkModule;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 维护hostname与InetAddress的映射关系
 */
public class ConnectingIPCache {

    private static class CacheEntry {
        public InetAddress address;
        public long nanoTime;
    }

    public static volatile ConnectingIPCache sInstance = null;

    /**
     * Double-checked locking; sInstance being volatile makes the constructed map visible to
     * threads that skip the lock.
     */
    public static ConnectingIPCache getInstance() {
        if (sInstance == null) {
            synchronized (ConnectingIPCache.class) {
                if (sInstance == null) {
                    sInstance = new ConnectingIPCache();
                }
            }
        }
        return sInstance;
    }

    public Map<String, CacheEntry> addressCache;

    public ConnectingIPCache() {
        addressCache = new ConcurrentHashMap<String, CacheEntry>();
    }

    public final InetAddress getAddress(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            return null;
        }

        String key = hostname.toLowerCase();
        if (addressCache.containsKey(key)) {
            CacheEntry entry = addressCache.get(key);
            if (entry != null) {
                // Age is measured from the put time; an entry older than the timeout is treated as
                // absent.
                if (System.nanoTime() - entry.nanoTime <= NetworkModule.getTimeoutNanos()) {
                    return entry.address;
                } else {
                    // The two-argument remove deletes only if the key still maps to this stale
                    // entry, so a fresh put racing with this read is kept.
                    addressCache.remove(key, entry);
                }
            }
        }

        return null;
    }

    public String getAddressString(String hostname) {
        InetAddress address = getAddress(hostname);
        return address != null ? address.getHostAddress() : null;
    }

    public void remove(String hostname) {
        if (hostname == null || TextUtils.isEmpty(hostname)) {
            return;
        }
        NetworkModule.logMessage("ConnectingIPCache. Remove DNS cache : " + hostname);
        addressCache.remove(hostname.toLowerCase());
    }


    public void put(String hostname, InetAddress inetAddress) {
        if (hostname == null || inetAddress == null || TextUtils.isEmpty(hostname)) {
            return;
        }

        NetworkModule.logMessage("ConnectingIPCache. PUT dns cache. hostname : "
                + hostname + ", address : " + inetAddress.getHostAddress());

        CacheEntry entry = new CacheEntry();
        entry.address = inetAddress;
        entry.nanoTime = System.nanoTime();
        // Putting again replaces the entry and restarts its age.
        addressCache.put(hostname.toLowerCase(), entry);
    }

    public void clear() {
        addressCache.clear();
    }

}
