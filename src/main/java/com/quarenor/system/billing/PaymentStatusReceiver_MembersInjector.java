/*
 * Dagger members injector for PaymentStatusReceiver. create stores a supertype injector and a
 * State provider. injectMembers rejects null, runs supertype injection first, then assigns the
 * package-private state field from a fresh provider call. The asserts only run when assertions are
 * enabled.
 */
package com.quarenor.system.billing;

import android.content.BroadcastReceiver;

import com.quarenor.system.state.State;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentStatusReceiver_MembersInjector implements MembersInjector<PaymentStatusReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<State> stateProvider;

  public PaymentStatusReceiver_MembersInjector(
      MembersInjector<BroadcastReceiver> supertypeInjector, Provider<State> stateProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
  }

  @Override
  public void injectMembers(PaymentStatusReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.state = stateProvider.get();
  }

  public static MembersInjector<PaymentStatusReceiver> create(
      MembersInjector<BroadcastReceiver> supertypeInjector, Provider<State> stateProvider) {
    return new PaymentStatusReceiver_MembersInjector(supertypeInjector, stateProvider);
  }
}
