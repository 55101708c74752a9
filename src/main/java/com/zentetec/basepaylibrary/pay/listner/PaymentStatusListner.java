/*
 * Receives a payment response together with its integer response code.
 */
package com.zentetec.basepaylibrary.pay.listner;

import androidx.annotation.Keep;

import app.pay.response.PaymentResponse;

@Keep
public interface PaymentStatusListner {
    void onPaymentStatusListner(int responseCode, PaymentResponse result);
}
