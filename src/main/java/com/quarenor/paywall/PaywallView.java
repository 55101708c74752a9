/*
 * Callbacks driven by the paywall presenter: one launch method per paywall kind, chosen by request
 * type, plus closing calls; after a payment, showPaymentSuccess comes before success.
 */
package com.quarenor.paywall;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.quarenor.payment.PaymentDetail;
import com.quarenor.payment.PaywallData;

import java.util.List;

public interface PaywallView extends MvpView {
    void launchPremiumPaywall(PaywallData paywallData);

    void launchCreditsPaywall(PaywallData paywallData);

    void launchProductPaywall(PaywallData paywallData);

    void success();

    void cancel();

    void cancelError(Throwable error);

    void showPaymentSuccess(List<PaymentDetail> paymentDetails);
}
