package com.quarenor.di;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemServicesModule_ProvidePreferenceManagerFactory implements Factory<SharedPreferences> {
  private final SystemServicesModule module;


  public SystemServicesModule_ProvidePreferenceManagerFactory(SystemServicesModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(module.providePreferenceManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(SystemServicesModule module) {
    return new SystemServicesModule_ProvidePreferenceManagerFactory(module);
  }
}
