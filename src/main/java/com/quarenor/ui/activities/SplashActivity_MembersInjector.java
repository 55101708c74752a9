/*
 * Fills the members of SplashActivity for Dagger. The AbstractActivity members go through the
 * supertype injector first, then the client field is taken from its provider. create builds an
 * injector from both dependencies.
 */
package com.quarenor.ui.activities;

import com.squareup.okhttp.OkHttpClient;
import com.quarenor.ui.base.AbstractActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final MembersInjector<AbstractActivity> supertypeInjector;
  private final Provider<OkHttpClient> clientProvider;

  public SplashActivity_MembersInjector(
      MembersInjector<AbstractActivity> supertypeInjector,
      Provider<OkHttpClient> clientProvider) {
    // These asserts only run when Java assertions are enabled; otherwise null arguments are stored
    // as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so base class fields are set before client.
    supertypeInjector.injectMembers(instance);
    instance.client = clientProvider.get();
  }

  public static MembersInjector<SplashActivity> create(
      MembersInjector<AbstractActivity> supertypeInjector,
      Provider<OkHttpClient> clientProvider) {
    return new SplashActivity_MembersInjector(supertypeInjector, clientProvider);
  }
}
