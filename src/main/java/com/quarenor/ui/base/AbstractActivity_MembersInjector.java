/*
 * Dagger members injector for AbstractActivity: injectMembers first runs the FragmentActivity
 * injector, then gives the package-private state field a State from the provider.
 */
package com.quarenor.ui.base;

import androidx.fragment.app.FragmentActivity;

import com.quarenor.system.state.State;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractActivity_MembersInjector implements MembersInjector<AbstractActivity> {
  private final MembersInjector<FragmentActivity> supertypeInjector;
  private final Provider<State> stateProvider;

  public AbstractActivity_MembersInjector(
      MembersInjector<FragmentActivity> supertypeInjector, Provider<State> stateProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public void injectMembers(AbstractActivity instance) {
    // A null instance throws NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is called on every injection, so whether instances share a State depends on how
    // State is bound.
    instance.state = stateProvider.get();
  }

  public static MembersInjector<AbstractActivity> create(
      MembersInjector<FragmentActivity> supertypeInjector, Provider<State> stateProvider) {  
    return new AbstractActivity_MembersInjector(supertypeInjector, stateProvider);
  }
}
