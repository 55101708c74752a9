package com.quarenor.di.application;

import com.facebook.react.ReactNativeHost;
import com.quarenor.react.ReactContextDecorator;
import com.quarenor.react.ReactSerializer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideReactContextDecoratorFactory implements Factory<ReactContextDecorator> {
  private final ApplicationModule module;

  private final Provider<ReactNativeHost> reactProvider;

  private final Provider<ReactSerializer> rectSerializerProvider;

  public ApplicationModule_ProvideReactContextDecoratorFactory(
      ApplicationModule module,
      Provider<ReactNativeHost> reactProvider,
      Provider<ReactSerializer> rectSerializerProvider) {
    assert module != null;
    this.module = module;
    assert reactProvider != null;
    this.reactProvider = reactProvider;
    assert rectSerializerProvider != null;
    this.rectSerializerProvider = rectSerializerProvider;
  }

  @Override
  public ReactContextDecorator get() {
    return Preconditions.checkNotNull(
        module.provideReactContextDecorator(reactProvider.get(), rectSerializerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReactContextDecorator> create(
      ApplicationModule module,
      Provider<ReactNativeHost> reactProvider,
      Provider<ReactSerializer> rectSerializerProvider) {
    return new ApplicationModule_ProvideReactContextDecoratorFactory(module, reactProvider, rectSerializerProvider);
  }
}
