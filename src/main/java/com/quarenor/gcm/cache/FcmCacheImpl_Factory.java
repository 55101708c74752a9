/*
 * Builds FcmCacheImpl instances for Dagger: each get() takes an RxPaper from the provider,
 * constructs the cache, then runs the members injector on it before returning it.
 */
package com.quarenor.gcm.cache;

import com.quarenor.cache.nosql.RxPaper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link FcmCacheImpl}.
 */
public final class FcmCacheImpl_Factory implements Factory<FcmCacheImpl> {
  private final MembersInjector<FcmCacheImpl> fcmCacheImplMembersInjector;

  private final Provider<RxPaper> paperProvider;

  public FcmCacheImpl_Factory(
      MembersInjector<FcmCacheImpl> fcmCacheImplMembersInjector,
      Provider<RxPaper> paperProvider) {
    // Assertions only run when the JVM has assertions enabled, so without them null arguments are
    // stored as given.
    assert fcmCacheImplMembersInjector != null;
    this.fcmCacheImplMembersInjector = fcmCacheImplMembersInjector;
    assert paperProvider != null;
    this.paperProvider = paperProvider;
  }

  @Override
  public FcmCacheImpl get() {
    return MembersInjectors.injectMembers(
        fcmCacheImplMembersInjector, new FcmCacheImpl(paperProvider.get()));
  }

  /**
   * Static entry point that wraps the same two dependencies in a new factory.
   */
  public static Factory<FcmCacheImpl> create(
      MembersInjector<FcmCacheImpl> fcmCacheImplMembersInjector,
      Provider<RxPaper> paperProvider) {
    return new FcmCacheImpl_Factory(fcmCacheImplMembersInjector, paperProvider);
  }
}
