package com.quarenor.di.application;

import com.quarenor.auth.FacebookManagerLogout;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideFacebookManagerLogoutFactory implements Factory<FacebookManagerLogout> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideFacebookManagerLogoutFactory(
      ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FacebookManagerLogout get() {
    return Preconditions.checkNotNull(
        module.provideFacebookManagerLogout(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FacebookManagerLogout> create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideFacebookManagerLogoutFactory(module);
  }
}
