/*
 * Fills the injected State field of MultiSelectCABHandler from a Provider, the step triggered when
 * the handler's constructor calls inject on the activity component.
 */
package com.quarenor.ui.handler;

import com.quarenor.system.state.State;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiSelectCABHandler_MembersInjector implements MembersInjector<MultiSelectCABHandler> {
  private final Provider<State> stateProvider;

  public MultiSelectCABHandler_MembersInjector(Provider<State> stateProvider) {  
    // The assert only runs when Java assertions are enabled.
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public void injectMembers(MultiSelectCABHandler instance) {
    // A null handler fails fast instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether handlers share one State depends on its
    // binding.
    instance.state = stateProvider.get();
  }

  public static MembersInjector<MultiSelectCABHandler> create(Provider<State> stateProvider) {  
    return new MultiSelectCABHandler_MembersInjector(stateProvider);
  }
}
