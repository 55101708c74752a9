package com.quarenor.webview;

import com.quarenor.payment.PaymentDetailsUseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WebviewPresenter_Factory implements Factory<WebviewPresenter> {
  private final MembersInjector<WebviewPresenter> webviewPresenterMembersInjector;

  private final Provider<PaymentDetailsUseCase> paymentDetailsUseCaseProvider;

  public WebviewPresenter_Factory(
      MembersInjector<WebviewPresenter> webviewPresenterMembersInjector,
      Provider<PaymentDetailsUseCase> paymentDetailsUseCaseProvider) {
    this.webviewPresenterMembersInjector = webviewPresenterMembersInjector;
    this.paymentDetailsUseCaseProvider = paymentDetailsUseCaseProvider;
  }

  @Override
  public WebviewPresenter get() {
    return MembersInjectors.injectMembers(
        webviewPresenterMembersInjector,
        new WebviewPresenter(paymentDetailsUseCaseProvider.get()));
  }

  public static Factory<WebviewPresenter> create(
      MembersInjector<WebviewPresenter> webviewPresenterMembersInjector,
      Provider<PaymentDetailsUseCase> paymentDetailsUseCaseProvider) {
    return new WebviewPresenter_Factory(webviewPresenterMembersInjector, paymentDetailsUseCaseProvider);
  }
}
