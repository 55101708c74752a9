package com.quarenor.di.application;

import com.quarenor.navigation.SimpleRouter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideRouterFactory implements Factory<SimpleRouter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRouterFactory(
      ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SimpleRouter get() {
    return Preconditions.checkNotNull(
        module.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimpleRouter> create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideRouterFactory(module);
  }
}
