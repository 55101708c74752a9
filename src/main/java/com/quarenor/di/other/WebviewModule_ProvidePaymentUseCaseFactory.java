package com.quarenor.di.other;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.user.UserProxy;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WebviewModule_ProvidePaymentUseCaseFactory implements Factory<PaymentDetailsUseCase> {
  private final WebviewModule module;

  private final Provider<UserProxy> userProxyProvider;

  private final Provider<ThreadExecutor> executorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public WebviewModule_ProvidePaymentUseCaseFactory(
      WebviewModule module,
      Provider<UserProxy> userProxyProvider,
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    assert module != null;
    this.module = module;
    assert userProxyProvider != null;
    this.userProxyProvider = userProxyProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public PaymentDetailsUseCase get() {
    return Preconditions.checkNotNull(
        module.providePaymentUseCase(userProxyProvider.get(), executorProvider.get(), postExecutionThreadProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PaymentDetailsUseCase> create(
      WebviewModule module,
      Provider<UserProxy> userProxyProvider,
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new WebviewModule_ProvidePaymentUseCaseFactory(module, userProxyProvider, executorProvider, postExecutionThreadProvider);
  }
}
