package com.quarenor.di.application;

import com.quarenor.navigation.SimpleRouter;
import com.quarenor.navigation.UrlNavigator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideNavigatorFactory implements Factory<UrlNavigator> {
  private final ApplicationModule module;

  private final Provider<SimpleRouter> routerProvider;

  public ApplicationModule_ProvideNavigatorFactory(
      ApplicationModule module,
      Provider<SimpleRouter> routerProvider) {
    assert module != null;
    this.module = module;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public UrlNavigator get() {
    return Preconditions.checkNotNull(
        module.provideNavigator(routerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UrlNavigator> create(
      ApplicationModule module,
      Provider<SimpleRouter> routerProvider) {
    return new ApplicationModule_ProvideNavigatorFactory(module, routerProvider);
  }
}
