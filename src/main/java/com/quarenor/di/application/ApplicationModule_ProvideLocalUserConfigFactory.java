package com.quarenor.di.application;

import com.quarenor.config.LocalUserConfig;
import com.quarenor.prefs.ModulePreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideLocalUserConfigFactory implements Factory<LocalUserConfig> {
  private final ApplicationModule module;

  private final Provider<ModulePreferences> modulePreferencesProvider;

  public ApplicationModule_ProvideLocalUserConfigFactory(
      ApplicationModule module,
      Provider<ModulePreferences> modulePreferencesProvider) {
    assert module != null;
    this.module = module;
    assert modulePreferencesProvider != null;
    this.modulePreferencesProvider = modulePreferencesProvider;
  }

  @Override
  public LocalUserConfig get() {
    return Preconditions.checkNotNull(
        module.provideLocalUserConfig(modulePreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalUserConfig> create(
      ApplicationModule module,
      Provider<ModulePreferences> modulePreferencesProvider) {
    return new ApplicationModule_ProvideLocalUserConfigFactory(module, modulePreferencesProvider);
  }
}
