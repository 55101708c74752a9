/*
 * Builds TwooReactPackage for Dagger. It holds one Provider per constructor argument, and on get
 * it takes a value from each and passes them to the injected constructor in the same order.
 */
package com.quarenor.react;

import com.quarenor.exception.ErrorBundleFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwooReactPackage_Factory implements Factory<TwooReactPackage> {
  private final Provider<ReactSerializer> serializerProvider;

  private final Provider<ErrorBundleFactory> errorBundleFactoryProvider;

  private final Provider<ApiUseCase> apiUseCaseProvider;

  private final Provider<CachingUseCase> cachingUseCaseProvider;

  public TwooReactPackage_Factory(
      Provider<ReactSerializer> serializerProvider,
      Provider<ErrorBundleFactory> errorBundleFactoryProvider,
      Provider<ApiUseCase> apiUseCaseProvider,
      Provider<CachingUseCase> cachingUseCaseProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with a NullPointerException at get.
    assert serializerProvider != null;
    this.serializerProvider = serializerProvider;
    assert errorBundleFactoryProvider != null;
    this.errorBundleFactoryProvider = errorBundleFactoryProvider;
    assert apiUseCaseProvider != null;
    this.apiUseCaseProvider = apiUseCaseProvider;
    assert cachingUseCaseProvider != null;
    this.cachingUseCaseProvider = cachingUseCaseProvider;
  }

  /**
   * Builds a new package on every call and asks each provider again; this factory keeps no
   * instance of its own.
   */
  @Override
  public TwooReactPackage get() {
    return new TwooReactPackage(
        serializerProvider.get(),
        errorBundleFactoryProvider.get(),
        apiUseCaseProvider.get(),
        cachingUseCaseProvider.get());
  }

  /**
   * Does the same as the constructor, but returns the Factory interface type so callers depend
   * only on it.
   */
  public static Factory<TwooReactPackage> create(
      Provider<ReactSerializer> serializerProvider,
      Provider<ErrorBundleFactory> errorBundleFactoryProvider,
      Provider<ApiUseCase> apiUseCaseProvider,
      Provider<CachingUseCase> cachingUseCaseProvider) {
    return new TwooReactPackage_Factory(
        serializerProvider,
        errorBundleFactoryProvider,
        apiUseCaseProvider,
        cachingUseCaseProvider);
  }
}
