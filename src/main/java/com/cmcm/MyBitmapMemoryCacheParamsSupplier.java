/*
 * Supplies the image pipeline's bitmap memory-cache limits, sizing the cache from the process's
 * maximum heap.
 */
package com.cmcm;

import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MyBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    public final ActivityManager mActivityManager;

    public MyBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        mActivityManager = activityManager;
    }

    /**
     * maxMemory is clamped to Integer.MAX_VALUE, and if it reads 0 the large memory class in
     * megabytes is used instead. Below 32 MB the cache gets 4 MB, below 64 MB it gets 6 MB, and
     * otherwise it gets one fifth: 256 MB (268435456 bytes) gives 53687091.
     */
    public final int getMaxCacheSize() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        maxMemory = maxMemory > Integer.MAX_VALUE ? Integer.MAX_VALUE : maxMemory;
        Log.d("DotWater", " maxMemory == " + maxMemory);

        if (maxMemory == 0){
            long heapSize = mActivityManager.getLargeMemoryClass();
            heapSize = heapSize * 1024 * 1024;
            maxMemory =  heapSize > Integer.MAX_VALUE ? Integer.MAX_VALUE : heapSize;
        }
        Log.d("DotWater", " maxMemory == " + maxMemory
                            + " getLargeMemoryClass - " + mActivityManager.getLargeMemoryClass());

        if (maxMemory < 1024 * 1024 * 32) {
            return 4 * 1024 * 1024;
        } else if (maxMemory < 1024 * 1024 * 64) {
            return 6 * 1024 * 1024;
        } else {
            return (int) maxMemory / 5;
        }
    }

    @Override
    public MemoryCacheParams get() {
        // Lollipop and later cap the cache at 80 entries, with a 10 MB, 60-entry eviction queue.
        // Older versions allow 128 entries and leave the eviction queue unlimited. Neither limits
        // the size of a single entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           return new MemoryCacheParams(getMaxCacheSize(),
                80, 10 * 1024 * 1024, 60, Integer.MAX_VALUE);
        }

        return new MemoryCacheParams(
                    getMaxCacheSize(), 128, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
