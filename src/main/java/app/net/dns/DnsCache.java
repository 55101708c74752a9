/*
 * Keeps a process-wide map from lowercased host names to resolved addresses, each stamped with
 * System.nanoTime when stored. Reads compare that stamp with NetworkModule.getLocalDnsExpireNanos
 * and drop stale entries only when they are looked up, so nothing expires on its own. put and
 * remove log through NetworkModule.
 */
package app.net.dns;

import android.text.TextUtils;

import app.net.NetworkModule;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按主机名缓存 DNS 结果, 超过有效期后失效
 */
public class DnsCache {
    public static DnsCache instance = null;
    public Map<String, DnsEntry> entries = new ConcurrentHashMap<>();

    public static DnsCache getInstance() {
        if (instance == null ) {
            synchronized (DnsCache.class) {
                if (instance == null) {
                    instance = new DnsCache();
                }
            }
        }

        return instance;
    }

    public void clear() {
        entries.clear();
    }

    public static class DnsEntry {
        public long timestamp;
        public InetAddress address;
    }

    public final InetAddress getCachedAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        Map<String, DnsEntry> hashMap = entries;
        // Keys are stored lowercased, so lookups must lowercase too for mixed-case host names to
        // match.
        host = host.toLowerCase();
        if (hashMap.containsKey(host)) {
            DnsEntry entry  = hashMap.get(host);
            if (entry != null) {
                long curTimestamp = System.nanoTime();
                long timestamp = entry.timestamp;
                // Age comes from nanoTime differences, which wall-clock changes do not affect; an
                // entry exactly at the expiry age is still returned.
                if (curTimestamp - timestamp <= NetworkModule.getLocalDnsExpireNanos()) {
                    return entry.address;
                }

                // The stale entry is evicted on read, so the next put for this host starts fresh.
                hashMap.remove(host);
            }
        }

        return null;
    }

    public String getCachedHostAddress(String host) {
        InetAddress address = getCachedAddress(host);
        return address != null ? address.getHostAddress() : null;
    }

    public void put(String host, InetAddress address) {
        if (host == null || address == null || TextUtils.isEmpty(host)) {
            return;
        }

        NetworkModule.logInfo("ConnectingIPCache. PUT dns cache. hostname : " + host +
                ", address : " + address.getHostAddress());
        DnsEntry entry = new DnsEntry();
        entry.address = address;
        entry.timestamp = System.nanoTime();
        // A second put for the same host replaces the address and resets its timestamp.
        entries.put(host.toLowerCase(), entry);
    }

    public void remove(String host) {
        if (null == host || TextUtils.isEmpty(host)) {
            return;
        }
        NetworkModule.logInfo("ConnectingIPCache. Remove DNS cache : " + host);
        entries.remove(host.toLowerCase());
    }
}
