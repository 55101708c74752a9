package com.quarenor.paywall;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;

import be.midelin.intentbuilder.BuildIntent;
import be.midelin.intentbuilder.Extra;
import be.midelin.intentbuilder.Flow;

import com.quarenor.base.activity.BaseMvpActivity;
import com.quarenor.di.other.PaywallComponent;
import com.quarenor.di.other.PaywallModule;
import com.quarenor.payment.PaymentDetail;
import com.quarenor.payment.PaywallData;
import com.quarenor.proto.GenericPaywallRequestModel;
import com.quarenor.proto.GenericPaywallRequestTypeEnum;

import java.util.List;

import timber.log.Timber;

/**
 * Host M's paywall: asks the presenter for the paywall of the request (React's PaywallModule hands
 * it as the "paywallRequestModel" extra), opens it in the web view screen and ends with the web
 * view's answer: RESULT_OK once the payment is handled, RESULT_CANCELED when closed, and an
 * error result with "ERROR_MESSAGE" when the closing failed.
 */
@BuildIntent
public class PaywallActivity extends BaseMvpActivity<PaywallView, PaywallPresenter> implements PaywallView {

    static final int REQUEST_PAYWALL = 0x2;

    @Extra GenericPaywallRequestModel paywallRequestModel;

    PaywallComponent component;

    @Override
    public void initializeAndInject() {
        initializeComponent();
        getActivityComponent().inject(this);
        if (component == null) component = getActivityComponent().plus(new PaywallModule());
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaywallActivityIntent.inject(this);
        if (savedInstanceState == null) {
            getPresenter().openPaywall(paywallRequestModel);
        }
    }

    @NonNull
    @Override
    public PaywallPresenter createPresenter() {
        return component.presenter();
    }

    private void launch(PaywallData paywallData) {
        Flow.gotoWebviewActivity(true).paywallData(paywallData).launchForResult(this, REQUEST_PAYWALL);
    }

    @Override
    public void launchPremiumPaywall(PaywallData paywallData) {
        paywallData.setPremium(true);
        launch(paywallData);
    }

    @Override
    public void launchCreditsPaywall(PaywallData paywallData) {
        paywallData.setCredits(true);
        launch(paywallData);
    }

    @Override
    public void launchProductPaywall(PaywallData paywallData) {
        paywallData.setProduct(true);
        paywallData.setProductid(paywallRequestModel.getProductId());
        launch(paywallData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PAYWALL) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            getPresenter().handleSuccessfulPayment(false);
        } else if (paywallRequestModel.getType() == GenericPaywallRequestTypeEnum.GENERIC_PAYWALL_REQUEST_CREDITS
                || paywallRequestModel.getType() == GenericPaywallRequestTypeEnum.GENERIC_PAYWALL_REQUEST_PRODUCT) {
            getPresenter().cancelCredits();
        } else {
            getPresenter().cancelPremium();
        }
    }

    @Override
    public void success() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void cancelError(Throwable error) {
        setResult(RESULT_FIRST_USER, new Intent().putExtra("ERROR_MESSAGE", error.getMessage()));
        finish();
    }

    @Override
    public void showPaymentSuccess(List<PaymentDetail> paymentDetails) {
        Timber.i("Payments handled: " + paymentDetails.size());
    }
}
