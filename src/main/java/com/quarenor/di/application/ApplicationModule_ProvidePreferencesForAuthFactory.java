package com.quarenor.di.application;

import com.quarenor.prefs.ModulePreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferencesForAuthFactory implements Factory<ModulePreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePreferencesForAuthFactory(
      ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ModulePreferences get() {
    return Preconditions.checkNotNull(
        module.providePreferencesForAuth(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModulePreferences> create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidePreferencesForAuthFactory(module);
  }
}
