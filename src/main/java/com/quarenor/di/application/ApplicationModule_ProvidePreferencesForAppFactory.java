package com.quarenor.di.application;

import com.quarenor.prefs.ModulePreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferencesForAppFactory implements Factory<ModulePreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePreferencesForAppFactory(
      ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ModulePreferences get() {
    return Preconditions.checkNotNull(
        module.providePreferencesForApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModulePreferences> create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidePreferencesForAppFactory(module);
  }
}
