/*
 * Supplies the FcmCache binding by resolving an FcmCacheImpl and passing it through
 * DataModule.provideCache, which returns it unchanged under the interface type. Each get() asks
 * the implementation provider again, and a null result is rejected with a NullPointerException.
 */
package com.quarenor.di.application;

import com.quarenor.gcm.cache.FcmCache;
import com.quarenor.gcm.cache.FcmCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideCacheFactory implements Factory<FcmCache> {
  private final DataModule module;
  private final Provider<FcmCacheImpl> gcmCacheProvider;

  public DataModule_ProvideCacheFactory(DataModule module, Provider<FcmCacheImpl> gcmCacheProvider) {  
    assert module != null;
    this.module = module;
    assert gcmCacheProvider != null;
    this.gcmCacheProvider = gcmCacheProvider;
  }

  @Override
  public FcmCache get() {  
    return Preconditions.checkNotNull(
        module.provideCache(gcmCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory each call without caching it.
   */
  public static Factory<FcmCache> create(DataModule module, Provider<FcmCacheImpl> gcmCacheProvider) {  
    return new DataModule_ProvideCacheFactory(module, gcmCacheProvider);
  }
}
