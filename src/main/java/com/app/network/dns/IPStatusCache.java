/*
 * Process-wide singleton that keeps one record per hostname-and-IP pair, holding how the address
 * was obtained and a consecutive connection-failure count. setIpType is the only method that
 * creates records. onConnectedFail and onConnectedSuccess only update records that already exist,
 * so a pair whose type was never set is never counted and never reported as blocked. A pair counts
 * as blocked once its failures reach NetworkModule.getMaxFailCount(), and a success resets the
 * count. clearCache drops every record.
 */
package com.app.network.dns;

import app.net.NetworkModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IPStatusCache {

    public enum IP_TYPE {
        IP_LOCAL_CACHE,
        IP_SYSTEM,
        IP_GA,
        IP_GOOGLE_HTTP_DNS,
        /**
         * getIpType returns UNKNOWN for any pair that has no record.
         */
        UNKNOWN;

        /**
         * Short labels, with UNKNOWN shown as "Other".
         */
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

    /**
     * Double-checked locking: volatile makes a fully constructed instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static volatile IPStatusCache instance;
    public Map<String, IpRecord> ipRecords = new ConcurrentHashMap<>();

    public static IPStatusCache getInstance() {
        if (null == instance) {
            synchronized (IPStatusCache.class) {
                if (null == instance) {
                    instance = new IPStatusCache();
                }
            }
        }
        return instance;
    }

    public void clearCache() {
        ipRecords.clear();
    }

    public IP_TYPE getIpType(String hostname, String ip) {
        String key = buildKey(hostname, ip);
        // The null check still matters after containsKey, because clearCache on another thread can
        // remove the entry between the two calls.
        if (ipRecords.containsKey(key)) {
            IpRecord record = ipRecords.get(key);
            if (null != record) {
                return record.ipType;
            }
        }
        return IP_TYPE.UNKNOWN;
    }

    /**
     * The key is the hostname and the IP joined directly, with no separator between them.
     */
    public final String buildKey(String hostname, String ip) {
        return hostname + ip;
    }

    public boolean isIpBlocked(String hostname, String ip) {
        String key = buildKey(hostname, ip);
        if (ipRecords.containsKey(key)) {
            IpRecord record = ipRecords.get(key);
            // The comparison is >=, so with a maximum of 3 the third failure marks the pair as
            // blocked.
            if (null != record && record.failCount >= NetworkModule.getMaxFailCount()) {
                return true;
            }
        }
        return false;
    }

    public void onConnectedFail(String hostname, String ip) {
        String key = buildKey(hostname, ip);
        if (ipRecords.containsKey(key)) {
            IpRecord record = ipRecords.get(key);
            if (null != record) {
                int failCount;
                // Locking on the record makes concurrent increments of the same pair count each
                // failure exactly once. The result is copied so that the log shows this call's
                // count.
                synchronized (record) {
                    failCount = ++record.failCount;
                }
                NetworkModule.logInfo("IPStatusCache. Call onConnectedFail ip : " + ip + ", hostname : " + hostname + ", fail count : " + failCount);
            }
        }
    }

    public void onConnectedSuccess(String hostname, String ip) {
        String key = buildKey(hostname, ip);
        if (ipRecords.containsKey(key)) {
            IpRecord record = ipRecords.get(key);
            // The reset is logged only when there were failures to clear, which keeps repeated
            // successes quiet.
            if (null != record && record.failCount != 0) {
                NetworkModule.logInfo("IPStatusCache. Call onConnectedSuccess ip : " + ip + ", hostname : " + hostname + ", fail count : " + record.failCount);
                record.failCount = 0;
            }
        }
    }

    public void setIpType(String hostname, String ip, IP_TYPE ipType) {
        String key = buildKey(hostname, ip);
        IpRecord record = ipRecords.get(key);
        // The first call for a pair creates a record with a failCount of 0. Later calls replace
        // only the type and keep the existing failure count.
        if (null == record) {
            record = new IpRecord();
            ipRecords.put(key, record);
        }

        record.ipType = ipType;
    }

    public static class IpRecord {
        public int failCount;
        public IP_TYPE ipType;
    }

}
