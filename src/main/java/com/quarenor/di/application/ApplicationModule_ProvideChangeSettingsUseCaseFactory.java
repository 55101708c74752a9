/*
 * Produces a SettingsUseCase by calling ApplicationModule.provideChangeSettingsUseCase with values
 * pulled from six providers. The constructor stores the module and the providers. Each get() then
 * resolves all six dependencies again and returns a new use case, so no state is kept between
 * calls apart from what the providers hold. A null result from the module is rejected with a
 * NullPointerException rather than handed to the caller.
 */
package com.quarenor.di.application;

import com.quarenor.config.LocalAppConfig;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.net.ApiService;
import com.quarenor.user.SettingsUseCase;
import com.quarenor.user.UserProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideChangeSettingsUseCaseFactory
        implements Factory<SettingsUseCase> {
  private final ApplicationModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<UserProxy> userProxyProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<LocalUserConfig> localUserConfigProvider;

  private final Provider<LocalAppConfig> localAppConfigProvider;

  public ApplicationModule_ProvideChangeSettingsUseCaseFactory(
      ApplicationModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<UserProxy> userProxyProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<LocalUserConfig> localUserConfigProvider,
      Provider<LocalAppConfig> localAppConfigProvider) {
    // These checks run only when JVM assertions are enabled; otherwise null providers are stored
    // silently and fail on the first get().
    assert module != null;
    this.module = module;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert userProxyProvider != null;
    this.userProxyProvider = userProxyProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert localUserConfigProvider != null;
    this.localUserConfigProvider = localUserConfigProvider;
    assert localAppConfigProvider != null;
    this.localAppConfigProvider = localAppConfigProvider;
  }

  @Override
  public SettingsUseCase get() {
    // Arguments follow the module method's order, with the user config before the app config, the
    // same order the constructor and fields use. All six providers are called on each request,
    // including those for ApiService and UserProxy.
    return Preconditions.checkNotNull(
        module.provideChangeSettingsUseCase(
            apiServiceProvider.get(),
            userProxyProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            localUserConfigProvider.get(),
            localAppConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, but returns the object typed as Factory; it takes its providers
   * in the same order as the constructor.
   */
  public static Factory<SettingsUseCase> create(
      ApplicationModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<UserProxy> userProxyProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<LocalUserConfig> localUserConfigProvider,
      Provider<LocalAppConfig> localAppConfigProvider) {
    return new ApplicationModule_ProvideChangeSettingsUseCaseFactory(
        module,
        apiServiceProvider,
        userProxyProvider,
        threadExecutorProvider,
        postExecutionThreadProvider,
        localUserConfigProvider,
        localAppConfigProvider);
  }
}
