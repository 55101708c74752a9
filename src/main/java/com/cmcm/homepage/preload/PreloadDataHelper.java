/*
 * Caches preload results by name under this object's lock and expires two minutes after creation.
 */
package com.cmcm.homepage.preload;

import java.util.HashMap;

public class PreloadDataHelper {
    public HashMap<String, PreloadInfo> cacheMap = new HashMap<>();
    public long createTime = System.currentTimeMillis();

    /**
     * A consumed entry is removed and returned; a pending one gives null and stays cached; a ready
     * one is returned and left in place; an unknown name gives null.
     */
    public PreloadInfo take(String name) {
        PreloadInfo info;
        synchronized (this) {
            info = cacheMap.get(name);
            if (info != null) {
                if (info.isConsumed()) {
                    return cacheMap.remove(name);
                } else if (!info.isReady()) {
                    return null;
                }
            }
        }
        return info;
    }

    public boolean isExpired() {
        // 120 * 1000 = 120000 ms after construction.
        return (System.currentTimeMillis() - createTime) > 120 * 1000;
    }
}
