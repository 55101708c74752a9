/*
 * Dagger factory that builds a PaywallPresenter from four providers, one per constructor argument,
 * plus a members injector applied to each new object. create is a static wrapper around the
 * constructor, and get builds a fresh presenter on every call rather than reusing one.
 */
package com.quarenor.paywall;

import com.quarenor.config.LocalUserConfig;
import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.rules.RulesUseCase;
import com.quarenor.user.SettingsUseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallPresenter_Factory implements Factory<PaywallPresenter> {
  private final MembersInjector<PaywallPresenter> paywallPresenterMembersInjector;

  private final Provider<RulesUseCase> rulesUseCaseProvider;

  private final Provider<LocalUserConfig> localUserConfigProvider;

  private final Provider<SettingsUseCase> settingsUseCaseProvider;

  private final Provider<PaymentDetailsUseCase> paymentDetailsUseCaseProvider;

  public PaywallPresenter_Factory(
      MembersInjector<PaywallPresenter> paywallPresenterMembersInjector,
      Provider<RulesUseCase> rulesUseCaseProvider,
      Provider<LocalUserConfig> localUserConfigProvider,
      Provider<SettingsUseCase> settingsUseCaseProvider,
      Provider<PaymentDetailsUseCase> paymentDetailsUseCaseProvider) {
    // These null checks run only when JVM assertions are enabled; otherwise null arguments are
    // stored as given.
    assert paywallPresenterMembersInjector != null;
    this.paywallPresenterMembersInjector = paywallPresenterMembersInjector;
    assert rulesUseCaseProvider != null;
    this.rulesUseCaseProvider = rulesUseCaseProvider;
    assert localUserConfigProvider != null;
    this.localUserConfigProvider = localUserConfigProvider;
    assert settingsUseCaseProvider != null;
    this.settingsUseCaseProvider = settingsUseCaseProvider;
    assert paymentDetailsUseCaseProvider != null;
    this.paymentDetailsUseCaseProvider = paymentDetailsUseCaseProvider;
  }

  @Override
  public PaywallPresenter get() {
    // Each provider is called once per get, in constructor order, so the presenter receives
    // whatever instances the providers hand out at that moment; the members injector then runs on
    // the new presenter, which is returned.
    return MembersInjectors.injectMembers(
        paywallPresenterMembersInjector,
        new PaywallPresenter(
            rulesUseCaseProvider.get(),
            localUserConfigProvider.get(),
            settingsUseCaseProvider.get(),
            paymentDetailsUseCaseProvider.get()));
  }

  // Takes the same arguments as the constructor and returns the result typed as Factory, so
  // callers need not name this class.
  public static Factory<PaywallPresenter> create(
      MembersInjector<PaywallPresenter> paywallPresenterMembersInjector,
      Provider<RulesUseCase> rulesUseCaseProvider,
      Provider<LocalUserConfig> localUserConfigProvider,
      Provider<SettingsUseCase> settingsUseCaseProvider,
      Provider<PaymentDetailsUseCase> paymentDetailsUseCaseProvider) {
    return new PaywallPresenter_Factory(
        paywallPresenterMembersInjector,
        rulesUseCaseProvider,
        localUserConfigProvider,
        settingsUseCaseProvider,
        paymentDetailsUseCaseProvider);
  }
}
