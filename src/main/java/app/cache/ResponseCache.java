/*
 * Keeps cache entries by string key and hands out only ready ones, with lookups and evictions
 * locked on the cache instance so they do not interleave.
 */
package app.cache;

import java.util.HashMap;

/**
 * 响应缓存
 */
public class ResponseCache {

    public HashMap<String, CacheEntry> entries = new HashMap<>();

    public long createdAt;

    public ResponseCache() {
        createdAt = System.currentTimeMillis();
    }

    public boolean isExpired() {
        // True once more than 60,000 ms have passed since construction, so it is false at exactly
        // 60,000 ms and true at 60,001 ms.
        return System.currentTimeMillis() - createdAt > 60 * 1000;
    }

    public CacheEntry getValid(String key) {
        synchronized (this) {
            CacheEntry entry = entries.get(key);
            if (entry == null) {
                return null;
            }

            if (entry.isExpired()) {
                return entries.remove(key);
            }

            if (entry.isReady()) {
                return entry;
            }

            return null;
        }
    }

    public void evict(String key) {
        synchronized (this) {
            entries.remove(key);
        }
    }

    public void onStatusChanged(int status) {
    }
}
