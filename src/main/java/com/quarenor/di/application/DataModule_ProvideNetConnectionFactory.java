package com.quarenor.di.application;

import com.quarenor.net.NetConnection;
import com.quarenor.util.DeviceUuidFactory;
import com.squareup.okhttp.OkHttpClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModule_ProvideNetConnectionFactory implements Factory<NetConnection> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<DeviceUuidFactory> deviceUuidFactoryProvider;

  public DataModule_ProvideNetConnectionFactory(
      DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DeviceUuidFactory> deviceUuidFactoryProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert deviceUuidFactoryProvider != null;
    this.deviceUuidFactoryProvider = deviceUuidFactoryProvider;
  }

  @Override
  public NetConnection get() {
    return Preconditions.checkNotNull(
        module.provideNetConnection(okHttpClientProvider.get(), deviceUuidFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetConnection> create(
      DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DeviceUuidFactory> deviceUuidFactoryProvider) {
    return new DataModule_ProvideNetConnectionFactory(module, okHttpClientProvider, deviceUuidFactoryProvider);
  }
}
