/*
 * Fills a TwooFragment's dependencies. The members of the Fragment supertype are injected first,
 * and then the state field is set by asking the Provider on each injectMembers call. The create
 * factory and the constructor take the same two collaborators. The asserts reject nulls only when
 * assertions are enabled.
 */
package com.quarenor.ui.base;

import androidx.fragment.app.Fragment;

import com.quarenor.system.state.State;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TwooFragment_MembersInjector implements MembersInjector<TwooFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<State> mStateProvider;

  public TwooFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<State> mStateProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mStateProvider != null;
    this.mStateProvider = mStateProvider;
  }

  @Override
  public void injectMembers(TwooFragment instance) {  
    // A null instance fails here with a clear message, before the supertype injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.state = mStateProvider.get();
  }

  public static MembersInjector<TwooFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<State> mStateProvider) {  
    return new TwooFragment_MembersInjector(supertypeInjector, mStateProvider);
  }
}
