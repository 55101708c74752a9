package com.quarenor.di;

import android.app.Application;
import com.squareup.okhttp.OkHttpClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemServicesModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final SystemServicesModule module;
  private final javax.inject.Provider<Application> contextProvider;

  public SystemServicesModule_ProvideOkHttpClientFactory(SystemServicesModule module, javax.inject.Provider<Application> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(module.provideOkHttpClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(SystemServicesModule module, javax.inject.Provider<Application> contextProvider) {
    return new SystemServicesModule_ProvideOkHttpClientFactory(module, contextProvider);
  }
}
