/*
 * Supplies Fresco memory-cache limits sized from the app's heap. Each get() call builds a fresh
 * MemoryCacheParams, using computeMemoryCacheSize for the total and fixed entry and eviction-queue
 * limits that depend on the API level.
 */
package app.global;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    public final ActivityManager activityManager;

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        super();
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        MemoryCacheParams memoryCacheParams;
        // The arguments are cache bytes, cache entries, eviction-queue bytes, eviction-queue
        // entries and maximum entry size. From Lollipop the queue is capped at 10 MB and 60
        // entries; below Lollipop it is unbounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            memoryCacheParams = new MemoryCacheParams(
                    this.computeMemoryCacheSize(),
                    80,
                    10 * 1024 * 1024,
                    60,
                    Integer.MAX_VALUE);
        } else {
            memoryCacheParams = new MemoryCacheParams(
                    this.computeMemoryCacheSize(),
                    128,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }

        return memoryCacheParams;
    }

    /**
     * Computes the memory cache size in bytes.
     */
    public final int computeMemoryCacheSize() {
        int maxMemory = Math.min((int) Runtime.getRuntime().maxMemory(),
                Integer.MAX_VALUE);
        String memoryInfo = " maxMemory == " + maxMemory;

        // A zero heap limit falls back to the large memory class, converted from megabytes to
        // bytes.
        if (maxMemory ==0)
        {
            maxMemory = Math.min(
                    activityManager.getLargeMemoryClass() * 1024 * 1024,
                    Integer.MAX_VALUE);
        }
        memoryInfo = " maxMemory == " + maxMemory
                + " getLargeMemoryClass - "
                + activityManager.getLargeMemoryClass();

        // Examples: a 256 MB heap gives about 51.2 MB, a 48 MB heap gives 6 MB, and a 24 MB heap
        // gives 4 MB.
        if (maxMemory < 32 * 1024 * 1024) {
            return 4 * 1024 * 1024;
        } else if (maxMemory < 64 * 1024 * 1024) {
            return 6 * 1024 * 1024;
        } else {
            return maxMemory / 5;
        }
    }
}
