package com.quarenor.di.activity;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.rules.RuleService;
import com.quarenor.user.UserProxy;
import com.quarenor.user.UserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityModule_ProvideGetMyselfUseCaseFactory implements Factory<UserUseCase> {
  private final ActivityModule module;

  private final Provider<UserProxy> userProxyProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<RuleService> ruleServiceProvider;

  public ActivityModule_ProvideGetMyselfUseCaseFactory(ActivityModule module, Provider<UserProxy> userProxyProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider, Provider<RuleService> ruleServiceProvider) {
    assert module != null;
    this.module = module;
    assert userProxyProvider != null;
    this.userProxyProvider = userProxyProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert ruleServiceProvider != null;
    this.ruleServiceProvider = ruleServiceProvider;
  }

  @Override
  public UserUseCase get() {
    return Preconditions.checkNotNull(
        module.provideGetMyselfUseCase(userProxyProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get(), ruleServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserUseCase> create(ActivityModule module, Provider<UserProxy> userProxyProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider, Provider<RuleService> ruleServiceProvider) {
    return new ActivityModule_ProvideGetMyselfUseCaseFactory(module, userProxyProvider, threadExecutorProvider, postExecutionThreadProvider, ruleServiceProvider);
  }
}
