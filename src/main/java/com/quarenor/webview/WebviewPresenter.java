package com.quarenor.webview;

import com.quarenor.base.rx.BaseMvpRxPresenter;
import com.quarenor.payment.PaymentDetail;
import com.quarenor.payment.PaymentDetailsUseCase;

import javax.inject.Inject;

/**
 * Keeps each store purchase made in the web paywall on the device until the host's API has
 * handled it.
 */
public class WebviewPresenter extends BaseMvpRxPresenter<WebviewView> {
    private final PaymentDetailsUseCase paymentDetailsUseCase;

    @Inject
    public WebviewPresenter(PaymentDetailsUseCase paymentDetailsUseCase) {
        this.paymentDetailsUseCase = paymentDetailsUseCase;
    }

    public void savePaymentDetail(String orderId, int productId, String orderType, int status) {
        add(paymentDetailsUseCase.putPaymentDetail(new PaymentDetail(orderId, productId, orderType, status))
                .subscribe());
    }
}
