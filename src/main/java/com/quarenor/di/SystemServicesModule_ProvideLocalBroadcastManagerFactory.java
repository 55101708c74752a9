package com.quarenor.di;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemServicesModule_ProvideLocalBroadcastManagerFactory implements Factory<LocalBroadcastManager> {
  private final SystemServicesModule module;


  public SystemServicesModule_ProvideLocalBroadcastManagerFactory(SystemServicesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocalBroadcastManager get() {
    return Preconditions.checkNotNull(module.provideLocalBroadcastManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalBroadcastManager> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideLocalBroadcastManagerFactory(module);
  }
}
