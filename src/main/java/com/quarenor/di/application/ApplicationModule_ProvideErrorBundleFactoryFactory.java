package com.quarenor.di.application;

import com.quarenor.exception.ErrorBundleFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideErrorBundleFactoryFactory implements Factory<ErrorBundleFactory> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideErrorBundleFactoryFactory(
      ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ErrorBundleFactory get() {
    return Preconditions.checkNotNull(
        module.provideErrorBundleFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ErrorBundleFactory> create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideErrorBundleFactoryFactory(module);
  }
}
