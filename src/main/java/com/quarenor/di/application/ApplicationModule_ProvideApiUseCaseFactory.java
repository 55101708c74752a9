package com.quarenor.di.application;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.net.ApiService;
import com.quarenor.react.ApiUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideApiUseCaseFactory implements Factory<ApiUseCase> {
  private final ApplicationModule module;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<ApiService> apiServiceProvider;

  public ApplicationModule_ProvideApiUseCaseFactory(
      ApplicationModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<ApiService> apiServiceProvider) {
    assert module != null;
    this.module = module;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ApiUseCase get() {
    return Preconditions.checkNotNull(
        module.provideApiUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), apiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiUseCase> create(
      ApplicationModule module,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<ApiService> apiServiceProvider) {
    return new ApplicationModule_ProvideApiUseCaseFactory(module, threadExecutorProvider, postExecutionThreadProvider, apiServiceProvider);
  }
}
