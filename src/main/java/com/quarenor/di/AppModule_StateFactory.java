package com.quarenor.di;

import com.quarenor.system.state.State;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_StateFactory implements Factory<State> {
  private final AppModule module;

  public AppModule_StateFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public State get() {
    return Preconditions.checkNotNull(module.state(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<State> create(AppModule module) {
    return new AppModule_StateFactory(module);
  }
}
