/*
 * Base holder for a billing record's payment provider, which stays null until set; the billing
 * types extend it.
 */
package com.quarenor.system.billing.billingtype;

import com.quarenor.model.constant.PaymentProvider;

public class Billing
{
  PaymentProvider mPaymentProvider = null;

  public Billing()
  {
  }

  public PaymentProvider getPaymentProvider()
  {
    return mPaymentProvider;
  }

  public void setPaymentProvider(PaymentProvider paymentProvider)
  {
    mPaymentProvider = paymentProvider;
  }
}
