/*
 * Finds the payment carousel by its id in the given source and assigns it to the activity's
 * paymentCarousel field; unbind clears that field again. The field name string goes with each
 * lookup so a missing or mistyped view is reported by name.
 */
package com.quarenor.ui.activities.payments;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.billing.PaymentCarousel;

/**
 * Binds the views of CreditsPaymentActivity.
 */
public class CreditsPaymentActivity$$ViewBinder<T extends CreditsPaymentActivity> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		target.paymentCarousel = (PaymentCarousel) finder.castView((View) finder.findRequiredView(source, R.id.payment_carousel, "field 'paymentCarousel'"), R.id.payment_carousel, "field 'paymentCarousel'");
	}

	@Override
	public void unbind(T target)
	{
		target.paymentCarousel = null;
	}
}
