package com.quarenor.di.application;

import com.quarenor.rules.cache.RuleCache;
import com.quarenor.rules.cache.RuleCacheImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideRuleCacheFactory implements Factory<RuleCache> {
  private final DataModule module;

  private final Provider<RuleCacheImpl> ruleCacheProvider;

  public DataModule_ProvideRuleCacheFactory(
      DataModule module,
      Provider<RuleCacheImpl> ruleCacheProvider) {
    assert module != null;
    this.module = module;
    assert ruleCacheProvider != null;
    this.ruleCacheProvider = ruleCacheProvider;
  }

  @Override
  public RuleCache get() {
    return Preconditions.checkNotNull(
        module.provideRuleCache(ruleCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RuleCache> create(
      DataModule module,
      Provider<RuleCacheImpl> ruleCacheProvider) {
    return new DataModule_ProvideRuleCacheFactory(module, ruleCacheProvider);
  }
}
