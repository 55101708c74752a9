/*
 * A Fresco bucketed bitmap pool that behaves like its parent, except that free has an empty body,
 * so a bitmap handed back through free is not recycled or returned to the pool by this class.
 */
package com.app;

import android.graphics.Bitmap;

import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imagepipeline.memory.BucketsBitmapPool;
import com.facebook.imagepipeline.memory.PoolParams;
import com.facebook.imagepipeline.memory.PoolStatsTracker;

public class FrescoBitmapPool extends BucketsBitmapPool {
    public FrescoBitmapPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams params, PoolStatsTracker poolStatsTracker) {
        super(memoryTrimmableRegistry, params, poolStatsTracker);
    }

    @Override
    public void free(Bitmap bitmap) {
        // Intentionally does nothing with the bitmap.
    }
}
