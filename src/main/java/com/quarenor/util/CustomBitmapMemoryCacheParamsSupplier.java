package com.quarenor.util;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * The bitmap memory cache of React's image views: a quarter of the app's memory class, so large
 * photo lists don't push the app out of memory.
 */
public class CustomBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private static final int MAX_CACHE_ENTRIES = 56;
    private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

    private final ActivityManager activityManager;

    public CustomBitmapMemoryCacheParamsSupplier(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public MemoryCacheParams get() {
        int maxCacheSize = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE) / 4;
        return new MemoryCacheParams(maxCacheSize, MAX_CACHE_ENTRIES, maxCacheSize,
                Integer.MAX_VALUE, MAX_CACHE_ENTRY_SIZE);
    }
}
