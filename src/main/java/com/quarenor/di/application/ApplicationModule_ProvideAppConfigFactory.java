package com.quarenor.di.application;

import com.quarenor.config.LocalAppConfig;
import com.quarenor.prefs.ModulePreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideAppConfigFactory implements Factory<LocalAppConfig> {
  private final ApplicationModule module;

  private final Provider<ModulePreferences> modulePreferencesProvider;

  public ApplicationModule_ProvideAppConfigFactory(
      ApplicationModule module,
      Provider<ModulePreferences> modulePreferencesProvider) {
    assert module != null;
    this.module = module;
    assert modulePreferencesProvider != null;
    this.modulePreferencesProvider = modulePreferencesProvider;
  }

  @Override
  public LocalAppConfig get() {
    return Preconditions.checkNotNull(
        module.provideAppConfig(modulePreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalAppConfig> create(
      ApplicationModule module,
      Provider<ModulePreferences> modulePreferencesProvider) {
    return new ApplicationModule_ProvideAppConfigFactory(module, modulePreferencesProvider);
  }
}
