package com.quarenor.system.activity;

import com.quarenor.system.state.State;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LifecycleManager_Factory implements Factory<LifecycleManager> {
  private final Provider<State> stateProvider;

  public LifecycleManager_Factory(Provider<State> stateProvider) {
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public LifecycleManager get() {
    return new LifecycleManager(stateProvider.get());
  }

  public static Factory<LifecycleManager> create(Provider<State> stateProvider) {
    return new LifecycleManager_Factory(stateProvider);
  }
}
