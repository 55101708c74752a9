/*
 * Produces an AppStartupUseCase by calling ApplicationModule.provideAppStartupUseCase with values
 * pulled from four providers. Every get() queries all four providers afresh and returns a new use
 * case. The executors and both configs it receives are singletons when they come from
 * ApplicationModule's scoped providers, so successive use cases share them.
 */
package com.quarenor.di.application;

import com.quarenor.app.AppStartupUseCase;
import com.quarenor.config.LocalAppConfig;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppStartupUseCaseFactory
        implements Factory<AppStartupUseCase> {
  private final ApplicationModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<LocalAppConfig> localAppConfigProvider;

  private final Provider<LocalUserConfig> localUserConfigProvider;

  public ApplicationModule_ProvideAppStartupUseCaseFactory(
      ApplicationModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<LocalAppConfig> localAppConfigProvider,
      Provider<LocalUserConfig> localUserConfigProvider) {
    // Assertions run only with the JVM's -ea flag; without it, a null provider is accepted here
    // and surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert localAppConfigProvider != null;
    this.localAppConfigProvider = localAppConfigProvider;
    assert localUserConfigProvider != null;
    this.localUserConfigProvider = localUserConfigProvider;
  }

  @Override
  public AppStartupUseCase get() {
    // The order is executor, post-execution thread, app config, then user config, as in the module
    // method. Every argument has a distinct type, so passing them in the wrong order fails to
    // compile. A null return from the module throws instead of being returned.
    return Preconditions.checkNotNull(
            module.provideAppStartupUseCase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    localAppConfigProvider.get(),
                    localUserConfigProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, but returns the object typed as Factory.
   */
  public static Factory<AppStartupUseCase> create(
          ApplicationModule module,
          Provider<ThreadExecutor> threadExecutorProvider,
          Provider<PostExecutionThread> postExecutionThreadProvider,
          Provider<LocalAppConfig> localAppConfigProvider,
          Provider<LocalUserConfig> localUserConfigProvider) {
    return new ApplicationModule_ProvideAppStartupUseCaseFactory(
            module,
            threadExecutorProvider,
            postExecutionThreadProvider,
            localAppConfigProvider,
            localUserConfigProvider);
  }
}
