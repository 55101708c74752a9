/*
 * Tracks, per hostname and IP pair, which resolver produced the IP and how many connections to it
 * failed since the last success. setStatus must register a pair first: recordFailure and
 * recordSuccess ignore unknown pairs. An IP counts as blocked once its failures reach
 * NetworkModule.getMaxFailCount; a success resets the count to zero, and clear wipes every pair.
 */
package com.cm.network.dns;

import com.cm.network.NetworkModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录IP是否已经进了黑名单
 */
public final class IPStatusCache {

    /**
     * Source of an IP; toString gives short labels instead of the constant names.
     */
    public static enum IP_TYPE {
        IP_LOCAL_CACHE,// 本地缓存中的ip
        IP_SYSTEM,// 系统dns返回的ip
        IP_GA,// 配置的ga dns返回的ip
        IP_GOOGLE_HTTP_DNS,// google http dns返回的ip

        UNKNOWN// 其他的ip
        ;

        @Override
        public String toString() {
            switch (this) {
                case IP_LOCAL_CACHE:
                    return "Local";
                case IP_SYSTEM:
                    return "System";
                case IP_GA:
                    return "GA";
                case IP_GOOGLE_HTTP_DNS:
                    return "Http Dns";
                default:
                    return "Other";
            }
        }
    }

    private static class StatusEntry {
        public int failCount;
        public IP_TYPE type;
    }

    public static volatile IPStatusCache sInstance = null;

    public static IPStatusCache getInstance() {
        if (sInstance == null) {
            synchronized (IPStatusCache.class) {
                if (sInstance == null) {
                    sInstance = new IPStatusCache();
                }
            }
        }
        return sInstance;
    }

    public Map<String, StatusEntry> statusCache;

    public IPStatusCache() {
        statusCache = new ConcurrentHashMap<String, StatusEntry>();
    }

    public final String makeKey(String hostname, String ip) {
        return hostname + ip;
    }

    public IP_TYPE getStatus(String hostname, String ip) {
        String key = makeKey(hostname, ip);
        if (statusCache.containsKey(key)) {
            StatusEntry entry = statusCache.get(key);
            return entry.type;
        }
        // Pairs never registered with setStatus report UNKNOWN.
        return IP_TYPE.UNKNOWN;
    }

    public boolean isBlocked(String hostname, String ip) {
        String key = makeKey(hostname, ip);
        if (statusCache.containsKey(key)) {
            StatusEntry entry = statusCache.get(key);
            // With a max fail count of 3, the third recorded failure blocks the pair; the null
            // check covers an entry removed by clear between containsKey and get.
            if (entry != null && entry.failCount >= NetworkModule.getMaxFailCount()) {
                return true;
            }
        }
        return false;
    }

    public void recordFailure(String hostname, String ip) {
        String key = makeKey(hostname, ip);
        if (statusCache.containsKey(key)) {
            StatusEntry entry = statusCache.get(key);
            if (entry != null) {
                int failCount;
                // Locking the entry makes each concurrent increment count, and the incremented
                // value is the one logged.
                synchronized (entry) {
                    failCount = ++entry.failCount;
                }
                NetworkModule.logMessage("IPStatusCache. Call onConnectedFail ip : "
                        + ip + ", hostname : " + hostname +", fail count : " + failCount);
            }
        }
    }

    public void recordSuccess(String hostname, String ip) {
        String key = makeKey(hostname, ip);
        if (statusCache.containsKey(key)) {
            StatusEntry entry = statusCache.get(key);
            if (entry != null) {
                int failCount = entry.failCount;
                if (failCount != 0) {
                    NetworkModule.logMessage("IPStatusCache. Call onConnectedSuccess ip : "
                            + ip + ", hostname : " + hostname + ", fail count : " + failCount);
                    // The count is reset and logged only when the pair had failures.
                    entry.failCount = 0;
                }
            }
        }
    }

    public void setStatus(String hostname, String ip, IP_TYPE type) {
        String key = makeKey(hostname, ip);
        // A new entry starts with failCount 0; an existing entry keeps its count and only changes
        // type.
        StatusEntry entry = statusCache.get(key);
        if (entry == null) {
            entry = new StatusEntry();
            statusCache.put(key, entry);
        }
        entry.type = type;
    }

    public void clear() {
        statusCache.clear();
    }
}
