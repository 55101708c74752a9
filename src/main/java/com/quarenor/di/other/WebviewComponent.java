package com.quarenor.di.other;

import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.rules.RulesUseCase;
import com.quarenor.webview.WebviewActivity;
import com.quarenor.webview.WebviewPresenter;

import dagger.Subcomponent;

/**
 * The web view screen's graph (a subcomponent of the activity component): its presenter and the
 * use cases of WebviewModule.
 */
@Subcomponent(modules = {WebviewModule.class})
public interface WebviewComponent {
    WebviewPresenter presenter();

    void inject(WebviewActivity activity);

    RulesUseCase provideDiscoverUseCase();

    PaymentDetailsUseCase providePaymentUseCase();
}
