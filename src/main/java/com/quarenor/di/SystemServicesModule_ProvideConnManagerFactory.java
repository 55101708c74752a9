package com.quarenor.di;

import android.net.ConnectivityManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemServicesModule_ProvideConnManagerFactory implements Factory<ConnectivityManager> {
  private final SystemServicesModule module;


  public SystemServicesModule_ProvideConnManagerFactory(SystemServicesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConnectivityManager get() {
    return Preconditions.checkNotNull(module.provideConnManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectivityManager> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideConnManagerFactory(module);
  }
}
