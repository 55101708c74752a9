package com.quarenor.di.activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityModule_ProvideReactInstanceManagerFactory implements Factory<ReactInstanceManager> {
  private final ActivityModule module;

  private final Provider<ReactNativeHost> reactNativeHostProvider;

  public ActivityModule_ProvideReactInstanceManagerFactory(ActivityModule module, Provider<ReactNativeHost> reactNativeHostProvider) {
    assert module != null;
    this.module = module;
    assert reactNativeHostProvider != null;
    this.reactNativeHostProvider = reactNativeHostProvider;
  }

  @Override
  public ReactInstanceManager get() {
    return Preconditions.checkNotNull(
        module.provideReactInstanceManager(reactNativeHostProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReactInstanceManager> create(ActivityModule module, Provider<ReactNativeHost> reactNativeHostProvider) {
    return new ActivityModule_ProvideReactInstanceManagerFactory(module, reactNativeHostProvider);
  }
}
