/*
 * Keeps the last resolved address for each lowercased hostname and refreshes entries in the
 * background on a two-thread scheduled pool. scheduleRefresh queues a ResolveTask that calls the
 * system resolver and writes the result into mCache, while the getters only read the map and never
 * wait on resolution. A failed resolution leaves any previous address in place.
 */
package com.cm.network.dns;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Caches resolved addresses per hostname; a refresh task runs every 30 seconds.
 */
public class LiveDnsCache {

    private class ResolveTask implements Runnable {

        public String mHost;

        public ResolveTask(String host) {
            mHost = host;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(mHost)) {
                return;
            }
            InetAddress address = null;
            // up to three resolution attempts
            for (int i = 0; i < 3; i++) {
                try {
                    address = InetAddress.getByName(mHost);
                } catch (Exception e) {
                    continue;
                }
                // Reached only when getByName returned, so the first success ends the loop; if all
                // three attempts throw, address stays null.
                break;
            }
            if (address != null) {
                // mHost was lowercased by scheduleRefresh, matching the key the getters use.
                mCache.put(mHost, address);
                Log.d("LiveDnsCache", "updated: " + mHost + " -> " + address.getHostAddress());
            } else {
                Log.d("LiveDnsCache", "failed: " + mHost);
            }
        }
    }

    public static volatile LiveDnsCache sInstance = null;

    public static LiveDnsCache getInstance() {
        if (sInstance == null) {
            synchronized (LiveDnsCache.class) {
                if (sInstance == null) {
                    sInstance = new LiveDnsCache();
                }
            }
        }
        return sInstance;
    }

    public Runnable mRefreshRunnable = new DnsRefreshRunnable(this);

    public ScheduledExecutorService mExecutor;
    public ConcurrentHashMap<String, InetAddress> mCache;

    public LiveDnsCache() {
        mCache = new ConcurrentHashMap<>();
        mExecutor = Executors.newScheduledThreadPool(2);
        try {
            // A rejected schedule is swallowed, leaving the cache usable without the periodic
            // refresh.
            mExecutor.scheduleAtFixedRate(mRefreshRunnable, 30000, 30000, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {

        }
    }

    public void scheduleRefresh(String hostname, boolean force) {
        if (TextUtils.isEmpty(hostname)) {
            return;
        }
        hostname = hostname.toLowerCase();
        // Without force, a hostname already cached is not resolved again.
        if (force || !mCache.containsKey(hostname)) {
            mExecutor.execute(new ResolveTask(hostname));
            Log.d("LiveDnsCache", "scheduled: " + hostname);
        } else {
            Log.d("LiveDnsCache", "ignored: " + hostname);
        }
    }

    public InetAddress getAddress(String hostname) {
        return !TextUtils.isEmpty(hostname) ? mCache.get(hostname.toLowerCase()) : null;
    }

    public String getAddressString(String hostname) {
        InetAddress address = getAddress(hostname);
        return address != null ? address.getHostAddress() : null;
    }

    public long getIpv4Long(String hostname) {
        InetAddress address = getAddress(hostname);
        long result = 0L;
        if (address != null) {
            byte[] buf = address.getAddress();
            // Only 4-byte IPv4 addresses are packed; an IPv6 address or a missing entry yields 0.
            if (buf.length != 4) {
                return result;
            }

            for (int i = 0; i < 4; i++) {
                result = result << 8;
                result += buf[i] & 0xFF;
            }
        }
        return result;
    }

    public void scheduleRefreshForUri(Uri uri, boolean force) {
        // A Uri without a host gives null, which scheduleRefresh drops as empty.
        scheduleRefresh(uri.getHost(), force);
    }
}
