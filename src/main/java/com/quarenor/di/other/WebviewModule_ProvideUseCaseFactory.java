package com.quarenor.di.other;

import com.quarenor.config.LocalUserConfig;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.net.ApiService;
import com.quarenor.rules.RuleService;
import com.quarenor.rules.RulesUseCase;
import com.quarenor.user.UserProxy;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WebviewModule_ProvideUseCaseFactory implements Factory<RulesUseCase> {
  private final WebviewModule module;

  private final Provider<ThreadExecutor> executorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<ApiService> managerProvider;

  private final Provider<RuleService> ruleServiceProvider;

  private final Provider<UserProxy> userProxyProvider;

  private final Provider<LocalUserConfig> localConfigProvider;

  public WebviewModule_ProvideUseCaseFactory(
      WebviewModule module,
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<ApiService> managerProvider,
      Provider<RuleService> ruleServiceProvider,
      Provider<UserProxy> userProxyProvider,
      Provider<LocalUserConfig> localConfigProvider) {
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert ruleServiceProvider != null;
    this.ruleServiceProvider = ruleServiceProvider;
    assert userProxyProvider != null;
    this.userProxyProvider = userProxyProvider;
    assert localConfigProvider != null;
    this.localConfigProvider = localConfigProvider;
  }

  @Override
  public RulesUseCase get() {
    return Preconditions.checkNotNull(
        module.provideUseCase(executorProvider.get(), postExecutionThreadProvider.get(), managerProvider.get(), ruleServiceProvider.get(), userProxyProvider.get(), localConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RulesUseCase> create(
      WebviewModule module,
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<ApiService> managerProvider,
      Provider<RuleService> ruleServiceProvider,
      Provider<UserProxy> userProxyProvider,
      Provider<LocalUserConfig> localConfigProvider) {
    return new WebviewModule_ProvideUseCaseFactory(module, executorProvider, postExecutionThreadProvider, managerProvider, ruleServiceProvider, userProxyProvider, localConfigProvider);
  }
}
