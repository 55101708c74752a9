/*
 * Holds a cache path, a read-write lock and two string-keyed maps of soft references to cache
 * items, with no methods of its own.
 */
package com.cmcm.cmhttp;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CMHttpCacheManager {
    public static class CMHttpCacheItem {

    }

    public String mCachePath = null;
    public ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * The garbage collector may clear soft references, so a key can be present while its reference
     * yields null.
     */
    public Map<String, SoftReference<CMHttpCacheItem>> primaryCache = new HashMap<String, SoftReference<CMHttpCacheItem>>();
    public Map<String, SoftReference<CMHttpCacheItem>> secondaryCache = new HashMap<String, SoftReference<CMHttpCacheItem>>();


}
