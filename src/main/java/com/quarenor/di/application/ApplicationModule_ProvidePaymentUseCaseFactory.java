package com.quarenor.di.application;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.user.UserProxy;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvidePaymentUseCaseFactory implements Factory<PaymentDetailsUseCase> {
  private final ApplicationModule module;

  private final Provider<UserProxy> userRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public ApplicationModule_ProvidePaymentUseCaseFactory(
      ApplicationModule module,
      Provider<UserProxy> userRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    assert module != null;
    this.module = module;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public PaymentDetailsUseCase get() {
    return Preconditions.checkNotNull(
        module.providePaymentUseCase(userRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PaymentDetailsUseCase> create(
      ApplicationModule module,
      Provider<UserProxy> userRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new ApplicationModule_ProvidePaymentUseCaseFactory(module, userRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
