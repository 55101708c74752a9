package com.quarenor.di;

import android.app.NotificationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemServicesModule_ProvideNotifManagerFactory implements Factory<NotificationManager> {
  private final SystemServicesModule module;


  public SystemServicesModule_ProvideNotifManagerFactory(SystemServicesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NotificationManager get() {
    return Preconditions.checkNotNull(module.provideNotifManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideNotifManagerFactory(module);
  }
}
