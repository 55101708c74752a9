/*
 * Copies the header, body and icon views of a BillingPage layout into the page's fields when bind
 * runs, and sets the same three fields back to null in unbind.
 */
package com.quarenor.ui.billing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class BillingPage$$ViewBinder<T extends BillingPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field name in its message when the id is absent, so a
    // layout lacking any of these ids breaks page construction.
    target.mHeader = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.billingPageHeader, "field 'mHeader'"), R.id.billingPageHeader, "field 'mHeader'");
    target.mBody = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.billingPageBody, "field 'mBody'"), R.id.billingPageBody, "field 'mBody'");
    target.mIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.billingPageIcon, "field 'mIcon'"), R.id.billingPageIcon, "field 'mIcon'");
  }

  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mBody = null;
    target.mIcon = null;
  }
}
