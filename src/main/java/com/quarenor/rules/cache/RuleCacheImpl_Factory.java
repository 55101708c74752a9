package com.quarenor.rules.cache;

import com.quarenor.cache.nosql.RxPaper;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class RuleCacheImpl_Factory implements Factory<RuleCacheImpl> {
  private final MembersInjector<RuleCacheImpl> ruleCacheImplMembersInjector;

  private final Provider<RxPaper> paperProvider;

  public RuleCacheImpl_Factory(
      MembersInjector<RuleCacheImpl> ruleCacheImplMembersInjector,
      Provider<RxPaper> paperProvider) {
    assert ruleCacheImplMembersInjector != null;
    this.ruleCacheImplMembersInjector = ruleCacheImplMembersInjector;
    assert paperProvider != null;
    this.paperProvider = paperProvider;
  }

  @Override
  public RuleCacheImpl get() {
    return MembersInjectors.injectMembers(
        ruleCacheImplMembersInjector, new RuleCacheImpl(paperProvider.get()));
  }

  public static Factory<RuleCacheImpl> create(
      MembersInjector<RuleCacheImpl> ruleCacheImplMembersInjector,
      Provider<RxPaper> paperProvider) {
    return new RuleCacheImpl_Factory(ruleCacheImplMembersInjector, paperProvider);
  }
}
