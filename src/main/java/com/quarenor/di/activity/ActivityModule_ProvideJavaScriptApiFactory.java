package com.quarenor.di.activity;

import com.quarenor.net.JavaScriptApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityModule_ProvideJavaScriptApiFactory implements Factory<JavaScriptApi> {
  private final ActivityModule module;

  public ActivityModule_ProvideJavaScriptApiFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public JavaScriptApi get() {
    return Preconditions.checkNotNull(
        module.provideJavaScriptApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JavaScriptApi> create(ActivityModule module) {
    return new ActivityModule_ProvideJavaScriptApiFactory(module);
  }
}
