package com.quarenor.di.application;

import com.facebook.CallbackManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_GetCallbackManagerFactory implements Factory<CallbackManager> {
  private final ApplicationModule module;

  public ApplicationModule_GetCallbackManagerFactory(
      ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CallbackManager get() {
    return Preconditions.checkNotNull(
        module.getCallbackManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CallbackManager> create(
      ApplicationModule module) {
    return new ApplicationModule_GetCallbackManagerFactory(module);
  }
}
