/*
 * Supplies Fresco's bitmap memory cache limits, sizing the cache from the app's heap ceiling. get
 * builds a new MemoryCacheParams on every call, recomputing the size through getMaxCacheSize.
 */
package com.app;

import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MyBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    public final ActivityManager mActivityManager;

    public MyBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        mActivityManager = activityManager;
    }

    public final int getMaxCacheSize() {
        final int maxMemory = Math.min((int) Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        Log.d("DotWater", " maxMemory == " + maxMemory);

        int maxSize = maxMemory;

        // Falls back to the large memory class, which is given in megabytes, when the runtime
        // reports no heap limit.
        if (maxMemory == 0)
            maxSize = Math.min(mActivityManager.getLargeMemoryClass() * 1048576, Integer.MAX_VALUE);

        Log.d(
                "DotWater",
                " maxMemory == " + maxSize +
                        " getLargeMemoryClass - " + mActivityManager.getLargeMemoryClass());

        // Under 32 MB the cache gets 4 MB, under 64 MB it gets 6 MB, and otherwise a fifth of the
        // heap: a 256 MB heap gives 268435456 / 5 = 53687091 bytes.
        if (maxSize < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxSize < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            return maxSize / 5;
        }
    }

    @Override
    public MemoryCacheParams get() {
        // The arguments are total size, entry count, eviction-queue size, eviction-queue entries
        // and per-entry cap. Older releases allow 128 entries and leave the eviction queue
        // unbounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(
                    getMaxCacheSize(),
                    80,
                    10 * ByteConstants.MB,
                    60,
                    Integer.MAX_VALUE);
        } else {
            return new MemoryCacheParams(
                    getMaxCacheSize(),
                    128,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
    }
}
