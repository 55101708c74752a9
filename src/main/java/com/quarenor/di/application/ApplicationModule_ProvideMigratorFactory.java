/*
 * Supplies a ReactMigrator by passing the ModulePreferences and UserCache resolved from their
 * providers to ApplicationModule.provideMigrator. Both providers are resolved again on every get()
 * call. A null migrator from the module is rejected with a NullPointerException.
 */
package com.quarenor.di.application;

import com.quarenor.prefs.ModulePreferences;
import com.quarenor.react.ReactMigrator;
import com.quarenor.user.cache.UserCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMigratorFactory implements Factory<ReactMigrator> {
  private final ApplicationModule module;
  private final Provider<ModulePreferences> authModulePreferencesProvider;
  private final Provider<UserCache> userCacheProvider;

  public ApplicationModule_ProvideMigratorFactory(ApplicationModule module, Provider<ModulePreferences> authModulePreferencesProvider, Provider<UserCache> userCacheProvider) {
    // Asserts guard against null only when assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert authModulePreferencesProvider != null;
    this.authModulePreferencesProvider = authModulePreferencesProvider;
    assert userCacheProvider != null;
    this.userCacheProvider = userCacheProvider;
  }

  @Override
  public ReactMigrator get() {  
    return Preconditions.checkNotNull(
        module.provideMigrator(authModulePreferencesProvider.get(), userCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory per call, so callers keep the returned factory if they need to reuse it.
   */
  public static Factory<ReactMigrator> create(ApplicationModule module, Provider<ModulePreferences> authModulePreferencesProvider, Provider<UserCache> userCacheProvider) {  
    return new ApplicationModule_ProvideMigratorFactory(module, authModulePreferencesProvider, userCacheProvider);
  }
}
