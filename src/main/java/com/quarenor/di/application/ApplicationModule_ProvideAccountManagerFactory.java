package com.quarenor.di.application;

import com.quarenor.auth.AuthorizationManager;
import com.quarenor.prefs.ModulePreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideAccountManagerFactory implements Factory<AuthorizationManager> {
  private final ApplicationModule module;

  private final Provider<ModulePreferences> mpProvider;

  public ApplicationModule_ProvideAccountManagerFactory(
      ApplicationModule module,
      Provider<ModulePreferences> mpProvider) {
    assert module != null;
    this.module = module;
    assert mpProvider != null;
    this.mpProvider = mpProvider;
  }

  @Override
  public AuthorizationManager get() {
    return Preconditions.checkNotNull(
        module.provideAccountManager(mpProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthorizationManager> create(
      ApplicationModule module,
      Provider<ModulePreferences> mpProvider) {
    return new ApplicationModule_ProvideAccountManagerFactory(module, mpProvider);
  }
}
