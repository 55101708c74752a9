package com.quarenor.di.application;

import com.quarenor.rules.RuleService;
import com.quarenor.rules.RuleServiceImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideRuleServiceFactory implements Factory<RuleService> {
  private final DataModule module;

  private final Provider<RuleServiceImpl> ruleServiceProvider;

  public DataModule_ProvideRuleServiceFactory(
      DataModule module,
      Provider<RuleServiceImpl> ruleServiceProvider) {
    assert module != null;
    this.module = module;
    assert ruleServiceProvider != null;
    this.ruleServiceProvider = ruleServiceProvider;
  }

  @Override
  public RuleService get() {
    return Preconditions.checkNotNull(
        module.provideRuleService(ruleServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RuleService> create(
      DataModule module,
      Provider<RuleServiceImpl> ruleServiceProvider) {
    return new DataModule_ProvideRuleServiceFactory(module, ruleServiceProvider);
  }
}
