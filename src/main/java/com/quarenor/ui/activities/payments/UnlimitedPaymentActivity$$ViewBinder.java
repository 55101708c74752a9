/*
 * Binds the activity's payment carousel view on bind and drops the reference on unbind.
 */
package com.quarenor.ui.activities.payments;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.ui.billing.PaymentCarousel;

public class UnlimitedPaymentActivity$$ViewBinder<T extends UnlimitedPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, rather than leaving the
    // field null.
    view = finder.findRequiredView(source, 2131558532, "field 'paymentCarousel'");
    target.paymentCarousel = (PaymentCarousel) finder.castView(view, 2131558532, "field 'paymentCarousel'");
  }

  @Override public void unbind(T target) {
    // Clearing the field lets the activity release its view after unbinding.
    target.paymentCarousel = null;
  }
}
