package com.quarenor.di;

import android.telephony.TelephonyManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemServicesModule_ProvideTelephoneManagerFactory implements Factory<TelephonyManager> {
  private final SystemServicesModule module;


  public SystemServicesModule_ProvideTelephoneManagerFactory(SystemServicesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TelephonyManager get() {
    return Preconditions.checkNotNull(module.provideTelephoneManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TelephonyManager> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvideTelephoneManagerFactory(module);
  }
}
