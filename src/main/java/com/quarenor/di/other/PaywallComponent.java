package com.quarenor.di.other;

import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.paywall.PaywallActivity;
import com.quarenor.paywall.PaywallPresenter;
import com.quarenor.rules.RulesUseCase;

import dagger.Subcomponent;

/**
 * The paywall screen's graph (a subcomponent of the activity component, PaywallScope): its
 * presenter and the use cases of PaywallModule.
 */
@PaywallScope
@Subcomponent(modules = {PaywallModule.class})
public interface PaywallComponent {
    PaywallPresenter presenter();

    void inject(PaywallActivity activity);

    RulesUseCase provideRulesUseCase();

    PaymentDetailsUseCase providePaymentUseCase();
}
