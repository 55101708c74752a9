/*
 * Dagger members injector for RealtimeService: it runs the supertype's injection and then fills
 * the state field from its provider.
 */
package com.quarenor.system.loppy.service;

import android.app.Service;

import com.quarenor.system.state.State;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RealtimeService_MembersInjector implements MembersInjector<RealtimeService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<State> stateProvider;

  public RealtimeService_MembersInjector(
      MembersInjector<Service> supertypeInjector, Provider<State> stateProvider) {
    // Java checks these asserts only when assertions are enabled, so null arguments can pass
    // otherwise.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public void injectMembers(RealtimeService instance) {
    // A null instance is rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection calls the provider, so whether instances are shared depends on the provider.
    instance.state = stateProvider.get();
  }

  public static MembersInjector<RealtimeService> create(
      MembersInjector<Service> supertypeInjector, Provider<State> stateProvider) {
    return new RealtimeService_MembersInjector(supertypeInjector, stateProvider);
  }
}
