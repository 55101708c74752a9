/*
 * Fills the two injected fields of Requestor, state and client, from providers supplied when it is
 * created.
 */
package com.quarenor.system.api;

import com.squareup.okhttp.OkHttpClient;
import com.quarenor.system.state.State;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Requestor_MembersInjector implements MembersInjector<Requestor> {
  private final Provider<State> stateProvider;
  private final Provider<OkHttpClient> clientProvider;

  public Requestor_MembersInjector(Provider<State> stateProvider, Provider<OkHttpClient> clientProvider) {  
    // These checks run only when assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert stateProvider != null;
    this.stateProvider = stateProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public void injectMembers(Requestor instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes fresh values from the providers; whether they are shared instances depends
    // on the bindings.
    instance.state = stateProvider.get();
    instance.client = clientProvider.get();
  }

  public static MembersInjector<Requestor> create(Provider<State> stateProvider, Provider<OkHttpClient> clientProvider) {  
      return new Requestor_MembersInjector(stateProvider, clientProvider);
  }
}
