/*
 * Dagger members injector for AbstractActionBarActivity: injectMembers first runs the
 * AppCompatActivity injector, then sets the package-private state field from the State provider.
 */
package com.quarenor.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import com.quarenor.system.state.State;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractActionBarActivity_MembersInjector implements MembersInjector<AbstractActionBarActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<State> stateProvider;

  public AbstractActionBarActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<State> stateProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public void injectMembers(AbstractActionBarActivity instance) {
    // A null instance fails with NullPointerException before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every call, so whether activities share one State depends on how
    // State is bound.
    instance.state = stateProvider.get();
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<AbstractActionBarActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<State> stateProvider) {  
    return new AbstractActionBarActivity_MembersInjector(supertypeInjector, stateProvider);
  }
}
