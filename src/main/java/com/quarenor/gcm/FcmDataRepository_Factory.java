/*
 * Dagger factory that builds a new FcmDataRepository on each get, taking the cache from its
 * provider at that moment rather than at construction.
 */
package com.quarenor.gcm;

import com.quarenor.gcm.cache.FcmCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FcmDataRepository_Factory implements Factory<FcmDataRepository> {
  private final Provider<FcmCache> cacheProvider;

  public FcmDataRepository_Factory(Provider<FcmCache> cacheProvider) {  
    // Checked only when assertions are enabled.
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public FcmDataRepository get() {  
    return new FcmDataRepository(cacheProvider.get());
  }

  public static Factory<FcmDataRepository> create(Provider<FcmCache> cacheProvider) {  
    return new FcmDataRepository_Factory(cacheProvider);
  }
}
