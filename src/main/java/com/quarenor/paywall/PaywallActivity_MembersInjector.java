package com.quarenor.paywall;

import com.quarenor.base.activity.BaseMvpActivity_MembersInjector;
import com.quarenor.exception.ErrorBundleFactory;
import com.quarenor.exception.ErrorMessageFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills PaywallActivity's injected fields: the base activity's only.
 */
public final class PaywallActivity_MembersInjector implements MembersInjector<PaywallActivity> {
  private final Provider<ErrorMessageFactory> errorMessageFactoryProvider;

  private final Provider<ErrorBundleFactory> errorBundleFactoryProvider;

  public PaywallActivity_MembersInjector(
      Provider<ErrorMessageFactory> errorMessageFactoryProvider,
      Provider<ErrorBundleFactory> errorBundleFactoryProvider) {
    this.errorMessageFactoryProvider = errorMessageFactoryProvider;
    this.errorBundleFactoryProvider = errorBundleFactoryProvider;
  }

  public static MembersInjector<PaywallActivity> create(
      Provider<ErrorMessageFactory> errorMessageFactoryProvider,
      Provider<ErrorBundleFactory> errorBundleFactoryProvider) {
    return new PaywallActivity_MembersInjector(errorMessageFactoryProvider, errorBundleFactoryProvider);
  }

  @Override
  public void injectMembers(PaywallActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectErrorMessageFactory(instance, errorMessageFactoryProvider);
    BaseMvpActivity_MembersInjector.injectErrorBundleFactory(instance, errorBundleFactoryProvider);
  }
}
