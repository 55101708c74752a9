package com.quarenor.di.application;

import com.quarenor.rules.RuleDataRepository;
import com.quarenor.rules.RulesRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideRuleRepositoryFactory implements Factory<RulesRepository> {
  private final DataModule module;

  private final Provider<RuleDataRepository> ruleRepositoryProvider;

  public DataModule_ProvideRuleRepositoryFactory(
      DataModule module,
      Provider<RuleDataRepository> ruleRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert ruleRepositoryProvider != null;
    this.ruleRepositoryProvider = ruleRepositoryProvider;
  }

  @Override
  public RulesRepository get() {
    return Preconditions.checkNotNull(
        module.provideRuleRepository(ruleRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RulesRepository> create(
      DataModule module,
      Provider<RuleDataRepository> ruleRepositoryProvider) {
    return new DataModule_ProvideRuleRepositoryFactory(module, ruleRepositoryProvider);
  }
}
