package com.quarenor.exception;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ErrorMessageFactory_Factory implements Factory<ErrorMessageFactory> {
  private final Provider<ErrorBundleFactory> errorBundleFactoryProvider;

  public ErrorMessageFactory_Factory(
      Provider<ErrorBundleFactory> errorBundleFactoryProvider) {
    assert errorBundleFactoryProvider != null;
    this.errorBundleFactoryProvider = errorBundleFactoryProvider;
  }

  @Override
  public ErrorMessageFactory get() {
    return new ErrorMessageFactory(errorBundleFactoryProvider.get());
  }

  public static Factory<ErrorMessageFactory> create(
      Provider<ErrorBundleFactory> errorBundleFactoryProvider) {
    return new ErrorMessageFactory_Factory(errorBundleFactoryProvider);
  }
}
