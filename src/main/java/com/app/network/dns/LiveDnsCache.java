/*
 * Keeps a process-wide map from lower-cased host names to resolved addresses and refreshes it in
 * the background. Lookups are answered only from the map and never block on DNS; update queues a
 * resolution on a two-thread scheduler. The same scheduler re-resolves every known host every 30
 * seconds, and each successful resolution replaces the host's entry.
 */
package com.app.network.dns;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LiveDnsCache {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile LiveDnsCache instance;

    /**
     * Keys are always stored lower-cased by update, so callers' casing does not matter.
     */
    public ConcurrentHashMap<String, InetAddress> ipCache;
    public ScheduledExecutorService scheduler;

    /**
     * Forces a new lookup for every host already cached; iterating a ConcurrentHashMap key set is
     * weakly consistent, so hosts added meanwhile may or may not be included.
     */
    public Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            Set<String> hostNameSet = ipCache.keySet();
            Iterator<String> it =  hostNameSet.iterator();
            String hostName;
            while(it.hasNext()) {
                hostName = it.next();
                update(hostName, true);
            }
        }
    };

    public LiveDnsCache() {
        ipCache = new ConcurrentHashMap<>();
        // The periodic refresh and the one-off lookups share these two threads.
        scheduler = Executors.newScheduledThreadPool(2);
        try {
            // First refresh 30 seconds after construction, then every 30 seconds.
            long interval = 30 * 1000L;
            scheduler.scheduleAtFixedRate(updateTask, interval, interval, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {

        }
    }

    public static LiveDnsCache getInstance() {
        if (instance == null) {
            synchronized (LiveDnsCache.class) {
                if (instance == null) {
                    instance = new LiveDnsCache();
                }
            }
        }

        return instance;
    }

    public InetAddress getIP(String hostName){
        if (TextUtils.isEmpty(hostName)) {
            return null;
        }
        hostName = hostName.toLowerCase();
        return ipCache.get(hostName);
    }

    public long getIPLong(String hostName){
        long ip = 0;
        InetAddress address = getIP(hostName);
        if (address != null) {
            byte bytes[] = address.getAddress();
            if (bytes.length == 4) {
                for (int i = 0; i < 4; i++) {
                    // Masking with 0xFF stops negative bytes such as (byte)200 from
                    // sign-extending.
                    ip = (ip << 8) + (bytes[i] & 0xFF);
                }
            }
        }
        return ip;
    }

    public String getIPString(String hostName){
        String ipString = null;
        InetAddress address = getIP(hostName);
        if (address != null) {
            ipString = address.getHostAddress();
        }
        return ipString;
    }

    /**
     * Stops the scheduler, so neither the periodic refresh nor queued lookups run after this.
     */
    public void release() {
        scheduler.shutdown();
        ipCache.clear();
    }

    public void update(String hostName, boolean forceUpdate) {
        if (!TextUtils.isEmpty(hostName)) {
            hostName = hostName.toLowerCase();
            // Without forcing, a host already cached is not resolved again here; the periodic task
            // keeps it fresh.
            if (forceUpdate || !ipCache.containsKey(hostName)) {
                scheduler.execute(new UpdateOneRunnable(hostName));
            }
        }
    }

    public void updateUri(Uri uri, boolean forceUpdate) {
        String hostName = uri.getHost();
        update(hostName, forceUpdate);
    }

    class UpdateOneRunnable implements Runnable{
        public String hostName;

        public UpdateOneRunnable(String name) {
            hostName = name;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(hostName)) {
                return;
            }

            // Up to three attempts, stopping at the first success.
            int TRY_TIME = 3;
            InetAddress address = null;
            for(int i = 0 ; i < TRY_TIME; ++i) {
                try {
                    address = InetAddress.getByName(hostName);
                    break;
                } catch (Exception e) {
                    continue;
                }
            }

            // If all attempts fail, the old entry stays in the map rather than being removed.
            if (address != null) {
                ipCache.put(hostName, address);
                new StringBuilder("updated: ").append(hostName)
                        .append(" -> ").append(address.getHostAddress());
            } else {
                new StringBuilder("failed: ").append(hostName);
            }

        }
    }
}
