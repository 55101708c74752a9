/*
 * Looks up each view the fragment needs by resource id in the given source, casts it into the
 * matching field, and wires the terms text and the pay button to the fragment's click handlers.
 * unbind clears the same thirteen fields, so the fragment drops its references to these views. The
 * fragment's onCreateView reaches bind through ButterKnife.bind.
 */
package com.quarenor.ui.billing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PricePointSelectionFragment$$ViewBinder<T extends PricePointSelectionFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * Every view is required: findRequiredView fails with the quoted description if the id is
	 * absent, so each of these ids must exist in the inflated layout.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, 2131558603, "field 'mStateView'");
		target.mStateView = finder.castView(view, 2131558603, "field 'mStateView'");
		view = finder.findRequiredView(source, 2131558928, "field 'mProviderListContainer'");
		target.mProviderListContainer = finder.castView(view, 2131558928, "field 'mProviderListContainer'");
		view = finder.findRequiredView(source, 2131558931, "field 'mPricePointListContainer'");
		target.mPricePointListContainer = finder.castView(view, 2131558931, "field 'mPricePointListContainer'");
		// One lookup serves both the field and the click handler; the listener is attached to the
		// same view that was cast into mCreditsTerms.
		view = finder.findRequiredView(source, 2131558933, "field 'mCreditsTerms' and method 'onClickTermsConditions'");
		target.mCreditsTerms = finder.castView(view, 2131558933, "field 'mCreditsTerms'");
		// DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
		// calls onClickTermsConditions once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickTermsConditions();
			}
		});
		view = finder.findRequiredView(source, 2131558932, "field 'mPromoDisclaimer'");
		target.mPromoDisclaimer = finder.castView(view, 2131558932, "field 'mPromoDisclaimer'");
		view = finder.findRequiredView(source, 2131558934, "field 'mPayNowFrame'");
		target.mPayNowFrame = finder.castView(view, 2131558934, "field 'mPayNowFrame'");
		view = finder.findRequiredView(source, 2131558935, "field 'mPayNow' and method 'onClickPayNow'");
		target.mPayNow = finder.castView(view, 2131558935, "field 'mPayNow'");
		// The same debouncing applies to the pay button, which keeps one double tap from posting
		// the purchase event twice through onClickPayNow.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickPayNow();
			}
		});
		view = finder.findRequiredView(source, 2131558925, "field 'mPaymentContent'");
		target.mPaymentContent = finder.castView(view, 2131558925, "field 'mPaymentContent'");
		view = finder.findRequiredView(source, 2131558929, "field 'mPricePointsContent'");
		target.mPricePointsContent = finder.castView(view, 2131558929, "field 'mPricePointsContent'");
		view = finder.findRequiredView(source, 2131558926, "field 'mProviderContent'");
		target.mProviderContent = finder.castView(view, 2131558926, "field 'mProviderContent'");
		view = finder.findRequiredView(source, 2131558924, "field 'mScrollView'");
		target.mScrollView = finder.castView(view, 2131558924, "field 'mScrollView'");
		view = finder.findRequiredView(source, 2131558927, "field 'mProviderHeader'");
		target.mProviderHeader = finder.castView(view, 2131558927, "field 'mProviderHeader'");
		view = finder.findRequiredView(source, 2131558930, "field 'mPricepointHeader'");
		target.mPricepointHeader = finder.castView(view, 2131558930, "field 'mPricepointHeader'");
	}

	/**
	 * Nulls every field set in bind; the click listeners stay on the views themselves.
	 */
	@Override public void unbind(T target) {
		target.mStateView = null;
		target.mProviderListContainer = null;
		target.mPricePointListContainer = null;
		target.mCreditsTerms = null;
		target.mPromoDisclaimer = null;
		target.mPayNowFrame = null;
		target.mPayNow = null;
		target.mPaymentContent = null;
		target.mPricePointsContent = null;
		target.mProviderContent = null;
		target.mScrollView = null;
		target.mProviderHeader = null;
		target.mPricepointHeader = null;
	}
}
