/*
 * Looks up each view that MobileActivity uses by its numeric resource id, casts it and stores it
 * in the matching field of the target. It also attaches a debounced click listener to the pay
 * button that calls onClickPay. unbind clears the same eight fields to null, so bind must run
 * before the fields are used, and unbind drops the view references afterwards.
 */
package com.quarenor.ui.activities.payments.providers;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MobileActivity$$ViewBinder<T extends MobileActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when the view is absent, and the quoted text names the field in that
     * failure; castView then converts the view to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131558603, "field 'mState'");
        target.mState = finder.castView(view, 2131558603, "field 'mState'");
        view = finder.findRequiredView(source, 2131558605, "field 'mPhoneNumberFrame'");
        target.mPhoneNumberFrame = finder.castView(view, 2131558605, "field 'mPhoneNumberFrame'");
        view = finder.findRequiredView(source, 2131558608, "field 'mPhoneNumberText'");
        target.mPhoneNumberText = finder.castView(view, 2131558608, "field 'mPhoneNumberText'");
        view = finder.findRequiredView(source, 2131558607, "field 'mPhoneNumberCountryCode'");
        target.mPhoneNumberCountryCode = finder.castView(view, 2131558607, "field 'mPhoneNumberCountryCode'");
        view = finder.findRequiredView(source, 2131558610, "field 'mPayButton' and method 'onClickPay'");
        target.mPayButton = finder.castView(view, 2131558610, "field 'mPayButton'");
        // The debouncing listener turns rapid repeated taps on the pay button into a single
        // onClickPay call.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClickPay();
          }
        });
        view = finder.findRequiredView(source, 2131558604, "field 'mMoLabel'");
        target.mMoLabel = finder.castView(view, 2131558604, "field 'mMoLabel'");
        view = finder.findRequiredView(source, 2131558611, "field 'mConditionsWebview'");
        target.mConditionsWebview = finder.castView(view, 2131558611, "field 'mConditionsWebview'");
        view = finder.findRequiredView(source, 2131558609, "field 'mInstructions'");
        target.mInstructions = finder.castView(view, 2131558609, "field 'mInstructions'");
      }

  /**
   * Clears every field that bind set, so the target holds no references to old views.
   */
  @Override public void unbind(T target) {
        target.mState = null;
        target.mPhoneNumberFrame = null;
        target.mPhoneNumberText = null;
        target.mPhoneNumberCountryCode = null;
        target.mPayButton = null;
        target.mMoLabel = null;
        target.mConditionsWebview = null;
        target.mInstructions = null;
      }
}
