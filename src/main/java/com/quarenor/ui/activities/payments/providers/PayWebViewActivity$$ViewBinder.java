/*
 * Binds the activity's state view, web view and debug text view from the layout by id, and clears
 * the same three fields again on unbind.
 */
package com.quarenor.ui.activities.payments.providers;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.custom.MultiStateView;

public class PayWebViewActivity$$ViewBinder<T extends PayWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the layout, and
    // castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = finder.castView(view, R.id.state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.paymentWebView, "field 'mPaymentWebView'");
    target.mPaymentWebView = finder.castView(view, R.id.paymentWebView, "field 'mPaymentWebView'");
    view = finder.findRequiredView(source, R.id.debug, "field 'mDebug'");
    target.mDebug = finder.castView(view, R.id.debug, "field 'mDebug'");
  }

  @Override public void unbind(T target) {
    target.mState = null;
    target.mPaymentWebView = null;
    target.mDebug = null;
  }
}
