package com.quarenor.di.application;

import com.quarenor.cache.rulemap.RulePersonMapCache;
import com.quarenor.cache.rulemap.RulePersonMapCacheImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideRulePersonMpaCacheFactory implements Factory<RulePersonMapCache> {
  private final DataModule module;

  private final Provider<RulePersonMapCacheImpl> rulePersonMapCacheProvider;

  public DataModule_ProvideRulePersonMpaCacheFactory(
      DataModule module,
      Provider<RulePersonMapCacheImpl> rulePersonMapCacheProvider) {
    assert module != null;
    this.module = module;
    assert rulePersonMapCacheProvider != null;
    this.rulePersonMapCacheProvider = rulePersonMapCacheProvider;
  }

  @Override
  public RulePersonMapCache get() {
    return Preconditions.checkNotNull(
        module.provideRulePersonMpaCache(rulePersonMapCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RulePersonMapCache> create(
      DataModule module,
      Provider<RulePersonMapCacheImpl> rulePersonMapCacheProvider) {
    return new DataModule_ProvideRulePersonMpaCacheFactory(module, rulePersonMapCacheProvider);
  }
}
