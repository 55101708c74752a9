/*
 * Fresco pool factory that replaces the parent's bitmap pool with a FrescoBitmapPool built from
 * the same PoolConfig.
 */
package com.app;

import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

public class FrescoPoolFactory extends PoolFactory {
    public final PoolConfig mConfig;
    public BitmapPool mBitmapPool;

    public FrescoPoolFactory(PoolConfig poolConfig) {
        super(poolConfig);
        mConfig = poolConfig;
    }

    @Override
    public BitmapPool getBitmapPool() {
        // Created on the first call and reused afterwards, so every caller of this factory shares
        // one pool instance.
        if (mBitmapPool == null) {
            mBitmapPool = new FrescoBitmapPool(
                    mConfig.getMemoryTrimmableRegistry(),
                    mConfig.getBitmapPoolParams(),
                    mConfig.getBitmapPoolStatsTracker());
        }
        return mBitmapPool;
    }
}
