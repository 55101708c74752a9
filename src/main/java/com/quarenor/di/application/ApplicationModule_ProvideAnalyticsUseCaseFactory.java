/*
 * Produces an AnalyticsUseCase by calling ApplicationModule.provideAnalyticsUseCase with values
 * pulled from three providers. Nothing is cached: every get() asks each provider again and returns
 * a new use case. Any sharing comes from the providers themselves, such as the singleton
 * executors.
 */
package com.quarenor.di.application;

import com.quarenor.analytics.TrackerService;
import com.quarenor.app.AnalyticsUseCase;
import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAnalyticsUseCaseFactory
        implements Factory<AnalyticsUseCase> {
  private final ApplicationModule module;

  private final Provider<TrackerService> trackerServiceProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public ApplicationModule_ProvideAnalyticsUseCaseFactory(
      ApplicationModule module,
      Provider<TrackerService> trackerServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later in get() with a NullPointerException.
    assert module != null;
    this.module = module;
    assert trackerServiceProvider != null;
    this.trackerServiceProvider = trackerServiceProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public AnalyticsUseCase get() {
    // Arguments follow the module method's parameter order. A null result throws a
    // NullPointerException with the message below instead of being returned.
    return Preconditions.checkNotNull(
        module.provideAnalyticsUseCase(
            trackerServiceProvider.get(),
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, but returns the object typed as Factory.
   */
  public static Factory<AnalyticsUseCase> create(
      ApplicationModule module,
      Provider<TrackerService> trackerServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new ApplicationModule_ProvideAnalyticsUseCaseFactory(
        module,
        trackerServiceProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }
}
