/*
 * Presenter that opens a paywall for a request and closes it after a cancel, a failure or a
 * payment, keeping a flag in the local user config for whether a paywall is showing. openPaywall
 * loads paywall data through the rules use case, and its subscriber picks the credits, product or
 * premium launch by request type, setting the flag first. The cancel paths wait for a settings
 * load. The payment path evicts user data, reads and removes the handled payments, then shows
 * them. Each close clears the flag, then notifies the view only if it is attached.
 */
package com.quarenor.paywall;

import com.quarenor.base.rx.BaseMvpRxPresenter;
import com.quarenor.base.rx.PresenterSubscriber;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.payment.PaymentDetail;
import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.payment.PaywallData;
import com.quarenor.proto.GenericPaywallRequestModel;
import com.quarenor.proto.SettingsModel;
import com.quarenor.rules.RulesUseCase;
import com.quarenor.user.SettingsUseCase;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class PaywallPresenter extends BaseMvpRxPresenter<PaywallView> {

    private final RulesUseCase rulesUseCase;
    private final LocalUserConfig localUserConfig;
    private       SettingsUseCase settingsUseCase;
    private final PaymentDetailsUseCase paymentDetailsUseCase;

    @Inject
    public PaywallPresenter(RulesUseCase rulesUseCase, LocalUserConfig localUserConfig, SettingsUseCase settingsUseCases, PaymentDetailsUseCase paymentDetailsUseCase) {
        this.rulesUseCase = rulesUseCase;
        this.localUserConfig = localUserConfig;
        this.settingsUseCase = settingsUseCases;
        this.paymentDetailsUseCase = paymentDetailsUseCase;
    }

    /**
     * The request is kept in the subscriber because the launch choice is made only when the data
     * arrives, from the request's type.
     */
    protected void openPaywall(GenericPaywallRequestModel defaultPaywallRequestModel) {
        add(rulesUseCase.getPaywallDataFor(defaultPaywallRequestModel)
                .subscribe(new GetPaywallDataSubscriber(defaultPaywallRequestModel)));
    }

    /**
     * The flag is cleared even when no view is attached, so it cannot stay true after the paywall
     * closes; cancelError and success keep the same order.
     */
    private void cancel() {
        localUserConfig.setIsShowingPaywall(false);

        if (isViewAttached()) getView().cancel();
    }

    private void cancelError(Throwable t) {
        localUserConfig.setIsShowingPaywall(false);

        if (isViewAttached()) getView().cancelError(t);
    }

    private void success() {
        localUserConfig.setIsShowingPaywall(false);

        if (isViewAttached()) getView().success();
    }


    /**
     * The loaded settings are never read; an emission only triggers cancel, and a failed load is
     * logged and closes through cancelError, so the flag is cleared either way.
     */
    void cancelPremium() {
        // Fetch the settings before closing the paywall
        add(settingsUseCase.get().subscribe(new PresenterSubscriber<SettingsModel>(this) {
            @Override
            public void onNext(SettingsModel userPrivateSettings) {
                cancel();
            }

            @Override
            public void onErrorHappened(Throwable error) {
                Timber.e(error, "Failed to fetch settings");
                cancelError(error);

            }
        }));

    }


    /**
     * Same path as cancelPremium: a settings emission closes with cancel, a failure with
     * cancelError.
     */
    void cancelCredits() {
        // Fetch the settings before closing the paywall
        add(settingsUseCase.get().subscribe(new PresenterSubscriber<SettingsModel>(this) {
            @Override
            public void onNext(SettingsModel userPrivateSettings) {
                cancel();
            }

            @Override
            public void onErrorHappened(Throwable error) {
                Timber.e(error, "Failed to fetch settings");
                cancelError(error);

            }
        }));

    }

    /**
     * Evicts the cached user data, loads the handled payments, removes them and passes them
     * on to the view before closing the paywall.
     *
     * @param isUnlimited
     */
    void handleSuccessfulPayment(boolean isUnlimited) {
        // flatMap chains the steps so each starts only after the previous one emits: handled
        // payments are read after the eviction, then removed; an error at any step skips the rest
        // and lands in onErrorHappened.
        add(paymentDetailsUseCase.evictAllUserRelatedData()
                .flatMap(deleted -> paymentDetailsUseCase.getHandledPayments())
                // The removal result is dropped; the handled payments are passed on
                .flatMap(paymentDetails -> paymentDetailsUseCase.removePaymentDetails(paymentDetails), (paymentDetails, deleteSuccess) -> paymentDetails)
                .subscribe(new PresenterSubscriber<List<PaymentDetail>>(this) {
                    @Override
                    public void onErrorHappened(Throwable e) {
                        Timber.e(e, "Problem handling local payments");
                        // Clear the cached user rules so they are loaded again
                        rulesUseCase.evictUserRules();

                        cancelError(e);
                    }

                    @Override
                    public void onNext(List<PaymentDetail> paymentDetails) {
                        // Only the view call depends on attachment; the rule eviction and success,
                        // which clears the flag, run even when detached.
                        if (isViewAttached())
                            getView().showPaymentSuccess(paymentDetails);
                        // Clear the cached user rules so they are loaded again
                        rulesUseCase.evictUserRules();
                        success();
                    }
                })
        );
    }

    /**
     * Holds the request so onNext can choose the paywall kind; the super call binds it to the
     * enclosing presenter.
     */
    private final class GetPaywallDataSubscriber extends PresenterSubscriber<PaywallData> {

        private final GenericPaywallRequestModel defaultPaywallRequestModel;

        private GetPaywallDataSubscriber(GenericPaywallRequestModel defaultPaywallRequestModel) {
            super(PaywallPresenter.this);
            this.defaultPaywallRequestModel = defaultPaywallRequestModel;
        }

        @Override
        public void onErrorHappened(Throwable e) {
            // Only logs: no view call is made and the showing flag is left as it was on this path.
            Timber.e(e, "Couldn't load paywall data");
        }

        @Override
        public void onNext(PaywallData paywallData) {
            // Each branch sets the flag before launching, so it stays true until cancel,
            // cancelError or success clears it. Example: a GENERIC_PAYWALL_REQUEST_CREDITS request
            // opens the credits paywall, and a type matching no case falls to default. A null type
            // throws here, as an enum switch does.
            switch (defaultPaywallRequestModel.getType()) {
                case GENERIC_PAYWALL_REQUEST_CREDITS: {
                    localUserConfig.setIsShowingPaywall(true);

                    getView().launchCreditsPaywall(paywallData);
                    break;
                }

                case GENERIC_PAYWALL_REQUEST_PRODUCT: {
                    localUserConfig.setIsShowingPaywall(true);

                    getView().launchProductPaywall(paywallData);
                    break;
                }

                // Any other type opens the premium paywall
                default: {
                    localUserConfig.setIsShowingPaywall(true);

                    getView().launchPremiumPaywall(paywallData);
                    break;
                }
            }
        }
    }
}
