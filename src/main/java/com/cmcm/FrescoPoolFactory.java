/*
 * Extends the image pipeline's pool factory so that its bitmap pool is a FrescoBitmapPool. The
 * pool is built from the same PoolConfig's trimmable registry, pool params and stats tracker.
 */
package com.cmcm;

import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

public class FrescoPoolFactory extends PoolFactory {

    public final PoolConfig mConfig;
    public BitmapPool mBitmapPool;

    public FrescoPoolFactory(PoolConfig config) {
        super(config);
        mConfig = config;
    }

    @Override
    public BitmapPool getBitmapPool() {
        // The pool is created on the first call, and the same instance is returned afterwards.
        if (mBitmapPool == null) {
            mBitmapPool = new FrescoBitmapPool(
                    mConfig.getMemoryTrimmableRegistry(),
                    mConfig.getBitmapPoolParams(),
                    mConfig.getBitmapPoolStatsTracker());
        }
        return mBitmapPool;
    }
}
