package com.quarenor.cache.rulemap;

import com.quarenor.cache.json.StructureJsonMapper;
import com.quarenor.cache.nosql.RxPaper;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class RulePersonMapCacheImpl_Factory implements Factory<RulePersonMapCacheImpl> {
  private final MembersInjector<RulePersonMapCacheImpl> rulePersonMapCacheImplMembersInjector;

  private final Provider<RxPaper> paperProvider;

  private final Provider<StructureJsonMapper> serializerProvider;

  public RulePersonMapCacheImpl_Factory(
      MembersInjector<RulePersonMapCacheImpl> rulePersonMapCacheImplMembersInjector,
      Provider<RxPaper> paperProvider,
      Provider<StructureJsonMapper> serializerProvider) {
    assert rulePersonMapCacheImplMembersInjector != null;
    this.rulePersonMapCacheImplMembersInjector = rulePersonMapCacheImplMembersInjector;
    assert paperProvider != null;
    this.paperProvider = paperProvider;
    assert serializerProvider != null;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public RulePersonMapCacheImpl get() {
    return MembersInjectors.injectMembers(
        rulePersonMapCacheImplMembersInjector, new RulePersonMapCacheImpl(paperProvider.get(), serializerProvider.get()));
  }

  public static Factory<RulePersonMapCacheImpl> create(
      MembersInjector<RulePersonMapCacheImpl> rulePersonMapCacheImplMembersInjector,
      Provider<RxPaper> paperProvider,
      Provider<StructureJsonMapper> serializerProvider) {
    return new RulePersonMapCacheImpl_Factory(rulePersonMapCacheImplMembersInjector, paperProvider, serializerProvider);
  }
}
