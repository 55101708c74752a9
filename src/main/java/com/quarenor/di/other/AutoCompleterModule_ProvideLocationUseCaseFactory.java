package com.quarenor.di.other;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.location.GetCurrentLocationUseCase;
import com.quarenor.location.LocationService;
import com.quarenor.net.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AutoCompleterModule_ProvideLocationUseCaseFactory implements Factory<GetCurrentLocationUseCase> {
  private final AutoCompleterModule module;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public AutoCompleterModule_ProvideLocationUseCaseFactory(
      AutoCompleterModule module,
      Provider<LocationService> locationServiceProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    assert module != null;
    this.module = module;
    assert locationServiceProvider != null;
    this.locationServiceProvider = locationServiceProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetCurrentLocationUseCase get() {
    return Preconditions.checkNotNull(
        module.provideLocationUseCase(locationServiceProvider.get(), apiServiceProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GetCurrentLocationUseCase> create(
      AutoCompleterModule module,
      Provider<LocationService> locationServiceProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new AutoCompleterModule_ProvideLocationUseCaseFactory(module, locationServiceProvider, apiServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
